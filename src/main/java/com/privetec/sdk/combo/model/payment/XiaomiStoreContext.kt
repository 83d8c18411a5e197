/*
 * Store context with no fields; getStore always returns the constant "xiaomi".
 */
package com.privetec.sdk.combo.model.payment

class XiaomiStoreContext : StoreContext() {
    override fun getStore(): String = "xiaomi"
}
