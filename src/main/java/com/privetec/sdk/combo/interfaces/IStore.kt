/*
 * Store adapter contract: setup with StoreParameters is a no-op by default, purchase is generic
 * over the PurchaseOptions subtype, and verifyAck does nothing unless overridden.
 */
package com.privetec.sdk.combo.interfaces

import android.app.Activity
import android.content.Context
import com.privetec.sdk.combo.model.payment.Ack
import com.privetec.sdk.combo.model.payment.Order
import com.privetec.sdk.combo.model.payment.PurchaseOptions
import com.privetec.sdk.combo.model.payment.StoreContext

interface IStore : IFeature {
    val version: String
    val storeContext: StoreContext
    fun setup(context: Context, storeParameters: StoreParameters) {}
    /**
     * T lets a caller pass a store-specific options subtype.
     */
    fun <T : PurchaseOptions> purchase(activity: Activity, order: Order, purchaseOptions: T)
    fun verifyAck(ack: Ack) {}
}
