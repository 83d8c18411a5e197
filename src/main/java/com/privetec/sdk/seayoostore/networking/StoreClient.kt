package com.privetec.sdk.seayoostore.networking

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.NetWorkError
import com.privetec.sdk.combo.model.error.cause.ServerError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.networking.ServerErrorResponse
import com.privetec.sdk.core.networking.ApiClient
import com.privetec.sdk.core.networking.service.ApiService
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.toJson
import com.privetec.sdk.core.utils.toMap
import com.privetec.sdk.seayoostore.entiy.QueryPayment
import com.privetec.sdk.seayoostore.entiy.RequestPayment
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * The store's requests to the Combo server at the setup endpoint, sent like ComboClient's: a JSON
 * POST with ComboClient.commonHeaders. The outcome goes to success or fail, never thrown.
 */
object StoreClient {

    private const val TAG = "StoreClient"

    private val apiService = ApiClient.createService(ApiService::class.java)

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
        this.endpoint = endpoint.trimEnd('/')
    }

    suspend fun requestPayment(
        request: RequestPayment.Request,
        success: (RequestPayment.Response) -> Unit,
        fail: (InternalError) -> Unit
    ) {
        post("/v1/request-payment", request, success, fail) { text ->
            val json = JsonParser.parseString(text).asJsonObject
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

    private suspend fun <T> post(
        path: String,
        body: Any,
        success: (T) -> Unit,
        fail: (InternalError) -> Unit,
        parser: (String) -> T
    ) {
        val url = endpoint + path
        val response: Response<ResponseBody>
        val text: String?
        try {
            val requestBody = body.toJson().toRequestBody("application/json; charset=utf-8".toMediaType())
            response = apiService.postJson(url, requestBody, ComboClient.commonHeaders)
            text = if (response.isSuccessful) ComboClient.responseString(response) else response.errorBody()?.string()
        } catch (e: Exception) {
            LogUtils.e({ TAG }) { "$url failed: $e" }
            fail(InternalError(NetWorkError(url, e)))
            return
        }
        if (!response.isSuccessful) {
            LogUtils.e({ TAG }) { "$url answered ${response.code()}: $text" }
            val error = text?.toMap()
            fail(
                InternalError(
                    ServerError(
                        ServerErrorResponse(
                            response.code(),
                            error?.get("error") as? String ?: "",
                            error?.get("error_description") as? String ?: ""
                        )
                    )
                )
            )
            return
        }
        success(parser(text ?: ""))
    }
}
