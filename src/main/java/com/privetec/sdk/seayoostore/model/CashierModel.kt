/*
 * Connects the cashier model contract to the network layer. It wraps the order token and payment
 * method in a RequestPayment request and passes it to StoreClient, forwarding both callbacks
 * unchanged.
 */
package com.privetec.sdk.seayoostore.model

import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.seayoostore.entiy.RequestPayment
import com.privetec.sdk.seayoostore.mvp.ICashierMVP
import com.privetec.sdk.seayoostore.networking.StoreClient

internal class CashierModel : BaseModel(), ICashierMVP.Model {
    override suspend fun requestPayment(
        orderToken: String,
        paymentMethod: String,
        success: (RequestPayment.Response) -> Unit,
        fail: (InternalError) -> Unit
    ) {
        val request = RequestPayment.Request(orderToken, paymentMethod)
        StoreClient.requestPayment(request, success, fail)
    }
}
