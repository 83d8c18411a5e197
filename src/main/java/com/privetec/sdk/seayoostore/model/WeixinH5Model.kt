/*
 * Supplies the query-only model for the Weixin H5 flow. It packages the token and payment method
 * into a QueryPayment request and lets StoreClient report through the given success or fail
 * callback.
 */
package com.privetec.sdk.seayoostore.model

import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.seayoostore.entiy.QueryPayment
import com.privetec.sdk.seayoostore.mvp.IWeixinH5MVP
import com.privetec.sdk.seayoostore.networking.StoreClient

internal class WeixinH5Model : BaseModel(), IWeixinH5MVP.Model {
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
