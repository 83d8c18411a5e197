/*
 * Sends the store's payment requests and decodes their answers. init must run first: it stores the
 * base endpoint that every path is appended to. Each public call passes its request, the success
 * and fail callbacks and a parser to post, which delegates to ComboClient.postJson. An
 * InternalError from that call goes to fail, and the parsed value goes to success.
 */
package com.privetec.sdk.seayoostore.networking

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.seayoostore.entiy.QueryPayment
import com.privetec.sdk.seayoostore.entiy.RequestPayment

/**
 * The store's requests to the Combo server at the setup endpoint, sent through ComboClient.postJson: a JSON
 * POST with ComboClient.commonHeaders. The outcome goes to success or fail, never thrown.
 */
object StoreClient {

    /**
     * Stays empty until init, so a request made before init posts to the bare path alone.
     */
    private var endpoint: String = ""

    /** The payment arguments each payment method is answered with. */
    private val paymentArgsTypes = mapOf(
        "privetec_sandbox" to RequestPayment.PrivetecSandboxPaymentArgs::class.java,
        "weixin_app" to RequestPayment.WeixinAppPaymentArgs::class.java,
        "weixin_h5" to RequestPayment.WeixinH5PaymentArgs::class.java,
        "alipay_app" to RequestPayment.AlipayAppPaymentArgs::class.java,
        "alipay_app_v2" to RequestPayment.AlipayAppV2PaymentArgs::class.java,
    )

    fun init(endpoint: String) {
        // Dropping trailing slashes keeps paths from doubling them: init("api/") and
        // "/v1/query-payment" give "api/v1/query-payment".
        this.endpoint = endpoint.trimEnd('/')
    }

    suspend fun requestPayment(
        request: RequestPayment.Request,
        success: (RequestPayment.Response) -> Unit,
        fail: (InternalError) -> Unit
    ) {
        post("/v1/request-payment", request, success, fail) { text ->
            val json = JsonParser.parseString(text).asJsonObject
            // Only order_id and payment_args are read. Any other top-level field of the answer is
            // ignored.
            RequestPayment.Response(
                orderId = json.get("order_id").asString,
                paymentArgs = Gson().fromJson(json.get("payment_args"), paymentArgsTypes.getValue(request.paymentMethod)),
            )
        }
    }

    suspend fun queryPayment(
        request: QueryPayment.Request,
        success: (QueryPayment.Response) -> Unit,
        fail: (InternalError) -> Unit
    ) {
        post("/v1/query-payment", request, success, fail) { text ->
            Gson().fromJson(text, QueryPayment.Response::class.java)
        }
    }

    /**
     * Generic over the parser's result, so each endpoint supplies its own decoding while sharing
     * the error routing.
     */
    private suspend fun <T> post(
        path: String,
        body: Any,
        success: (T) -> Unit,
        fail: (InternalError) -> Unit,
        parser: (String) -> T
    ) {
        // Only InternalError is caught. Any other exception thrown by postJson or the parser
        // leaves post uncaught.
        val result = try {
            ComboClient.postJson(endpoint + path, body, parser)
        } catch (e: InternalError) {
            fail(e)
            return
        }
        // Called outside the try, so an InternalError thrown by success itself is not turned into
        // a call to fail.
        success(result)
    }
}
