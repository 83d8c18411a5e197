/*
 * Adds no state to StoreContext; getStore always returns the key oppo.
 */
package com.privetec.sdk.combo.model.payment

/**
 * OPPO渠道商店上下文信息
 */
class OppoStoreContext : StoreContext() {

    override fun getStore(): String = "oppo"

}
