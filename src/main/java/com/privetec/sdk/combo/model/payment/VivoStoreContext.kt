/*
 * Store context with no fields of its own; getStore always returns the fixed identifier "vivo".
 */
package com.privetec.sdk.combo.model.payment

class VivoStoreContext : StoreContext() {
    override fun getStore(): String = "vivo"
}
