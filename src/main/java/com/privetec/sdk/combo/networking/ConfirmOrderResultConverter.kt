/*
 * Turns a confirm-order response body into a StoreConfirmOrderResult: ComboClient.convertResponse
 * parses the text for the store that storeContext reports, and that one parsed response then feeds
 * both convertOrder and convertPurchase.
 */
package com.privetec.sdk.combo.networking

import com.privetec.sdk.combo.model.payment.Order
import com.privetec.sdk.combo.model.payment.PurchaseOptions
import com.privetec.sdk.combo.model.payment.StoreConfirmOrderResult
import com.privetec.sdk.combo.model.payment.StoreContext
import com.privetec.sdk.combo.networking.model.ConfirmOrder

internal class ConfirmOrderResultConverter(
    private val storeContext: StoreContext,
    private val orderToken: String
) :
    (String) -> StoreConfirmOrderResult {
    override fun invoke(text: String): StoreConfirmOrderResult {
        val response: ConfirmOrder.Response = ComboClient.convertResponse(
            store = storeContext.getStore(),
            text = text
        )
        val order: Order = ComboClient.convertOrder(
            response = response
        )
        // Only the purchase conversion receives the orderToken given at construction; the order is
        // built from the response alone.
        val purchase: PurchaseOptions = ComboClient.convertPurchase(
            response = response,
            orderToken = orderToken
        )
        return StoreConfirmOrderResult(
            order = order,
            options = purchase
        )
    }
}
