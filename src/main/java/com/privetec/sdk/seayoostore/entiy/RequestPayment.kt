/*
 * Holds the request for paying a confirmed order and the answer that carries what the chosen
 * payment method needs. StoreClient.requestPayment sends the Request and builds the Response
 * itself. It decodes payment_args into the PaymentArgs subclass its table assigns to the
 * paymentMethod of the Request. Each subclass mirrors the JSON fields of one method, and all of
 * them except the sandbox default every field to an empty string, so absent fields do not come
 * back null.
 */
package com.privetec.sdk.seayoostore.entiy

import com.google.gson.annotations.SerializedName

/**
 * Places the payment of a confirmed order with one payment method. The server answers with the
 * arguments of that method, so the type of paymentArgs follows the paymentMethod asked.
 */
class RequestPayment {
    /**
     * Gson writes these two fields under their snake_case names as the JSON body of the POST.
     */
    data class Request(
        @SerializedName("order_token")
        val orderToken: String,
        @SerializedName("payment_method")
        val paymentMethod: String,
    )

    /**
     * Carries no SerializedName because Gson never decodes it whole: StoreClient reads order_id
     * and payment_args separately.
     */
    data class Response(
        val orderId: String,
        val paymentArgs: PaymentArgs,
    )

    /**
     * Gson cannot choose a subclass of a sealed class by itself, so the caller must name the
     * concrete class when decoding.
     */
    sealed class PaymentArgs

    /** privetec_sandbox: no arguments; the sandbox screen queries the order instead. */
    class PrivetecSandboxPaymentArgs : PaymentArgs()

    /** weixin_app: the fields of the WeChat open SDK's PayReq. */
    data class WeixinAppPaymentArgs(
        @SerializedName("app_id")
        val appId: String = "",
        @SerializedName("partner_id")
        val partnerId: String = "",
        @SerializedName("prepay_id")
        val prepayId: String = "",
        @SerializedName("package")
        val wxPackage: String = "",
        @SerializedName("nonce_str")
        val nonceStr: String = "",
        @SerializedName("timestamp")
        val timestamp: String = "",
        @SerializedName("sign")
        val sign: String = "",
    ) : PaymentArgs()

    /** weixin_h5: the page to open, with the Referer it must be loaded with. */
    data class WeixinH5PaymentArgs(
        @SerializedName("h5_url")
        val h5Url: String = "",
        @SerializedName("referer")
        val referer: String = "",
    ) : PaymentArgs()

    /** alipay_app: the order string for PayTask.pay. */
    data class AlipayAppPaymentArgs(
        @SerializedName("order_info")
        val orderInfo: String = "",
    ) : PaymentArgs()

    /** alipay_app_v2: the order string for PayTask.payV2. */
    data class AlipayAppV2PaymentArgs(
        @SerializedName("order_info")
        val orderInfo: String = "",
    ) : PaymentArgs()
}
