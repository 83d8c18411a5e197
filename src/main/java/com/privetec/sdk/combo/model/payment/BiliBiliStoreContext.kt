/*
 * Store context whose getStore always returns the fixed identifier "bilibili".
 */
package com.privetec.sdk.combo.model.payment

class BiliBiliStoreContext : StoreContext() {

    override fun getStore(): String = "bilibili"
}
