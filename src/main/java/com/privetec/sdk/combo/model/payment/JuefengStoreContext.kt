/*
 * Store context whose getStore always returns the fixed identifier "juefeng".
 */
package com.privetec.sdk.combo.model.payment

class JuefengStoreContext : StoreContext() {

    override fun getStore(): String = "juefeng"
}
