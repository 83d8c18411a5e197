/*
 * Implements the sandbox model by turning each call's token and payment method into a typed
 * request and delegating it to StoreClient. The outcome reaches the caller only through the
 * success or fail lambda passed in, never through a return value.
 */
package com.privetec.sdk.seayoostore.model

import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.seayoostore.entiy.QueryPayment
import com.privetec.sdk.seayoostore.entiy.RequestPayment
import com.privetec.sdk.seayoostore.mvp.ISandboxPaymentMVP
import com.privetec.sdk.seayoostore.networking.StoreClient

internal class SandboxPaymentModel : BaseModel(), ISandboxPaymentMVP.Model {
    override suspend fun requestPayment(
        orderToken: String,
        paymentMethod: String,
        success: (RequestPayment.Response) -> Unit,
        fail: (InternalError) -> Unit
    ) {
        val request = RequestPayment.Request(orderToken, paymentMethod)
        StoreClient.requestPayment(request, success, fail)
    }

    /**
     * Takes the same arguments in the same order as requestPayment, but builds a query request and
     * expects a QueryPayment response.
     */
    override suspend fun queryPayment(
        orderToken: String,
        paymentMethod: String,
        success: (QueryPayment.Response) -> Unit,
        fail: (InternalError) -> Unit
    ) {
        val request = QueryPayment.Request(orderToken, paymentMethod)
        StoreClient.queryPayment(request, success, fail)
    }
}
