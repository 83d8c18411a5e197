/*
 * Store context with no fields of its own, whose getStore always returns mumu.
 */
package com.privetec.sdk.combo.model.payment

class MuMuStoreContext : StoreContext() {

    override fun getStore(): String = "mumu"

}
