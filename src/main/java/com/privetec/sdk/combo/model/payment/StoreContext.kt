/*
 * Supplies the store key sent with order confirmation; store modules override getStore.
 */
package com.privetec.sdk.combo.model.payment

/**
 * Identifies a store to the server. Each store module's context returns its own key; the SDK's own
 * store uses this one.
 */
open class StoreContext {
    open fun getStore(): String = "privetec_store"
}
