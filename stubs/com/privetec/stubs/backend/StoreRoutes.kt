/*
 * The store module's routes of the backend stand-in: where StoreClient sends them, at the setup
 * endpoint. They answer from the order token of an order BackendServer.createOrder placed: a payment
 * is requested with one of the order's payment methods, and queried. An order is "pending" until a
 * test's own BackendServer.markPaid marks it paid; no route here marks it paid.
 */
package com.privetec.stubs.backend

import com.google.gson.Gson
import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.NanoHTTPD.Response
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Builds the payment routes that the server adds to its own map; they look orders up by order
 * token in the server's shared orders map, and an unknown token gets a 404 order_not_found error.
 * A payment request is refused unless its method is one the order offers. A query reports paid
 * only after the test calls markPaid, and pending until then.
 */
internal class StoreRoutes(private val server: BackendServer) {

    val routes = mapOf<String, (BackendServer.Call) -> Response>(
        "/v1/request-payment" to ::requestPayment,
        "/v1/query-payment" to ::queryPayment,
        "/pages/weixin-h5-pay" to ::weixinH5PayPage,
    )

    /** The payment arguments of the method asked: what the method's SDK or page is started with. */
    private fun requestPayment(call: BackendServer.Call): Response {
        val order = server.orders[call.string("order_token")]
            ?: return server.error(Response.Status.NOT_FOUND, "order_not_found", "unknown order token")
        val method = call.string("payment_method")
        if (method !in order.paymentMethods) {
            return server.error(Response.Status.BAD_REQUEST, "invalid_payment_method", "$method is not offered for this order")
        }
        val args = when (method) {
            "weixin_app" -> mapOf(
                "app_id" to WEIXIN_APP_ID,
                "partner_id" to "1900000109",
                "prepay_id" to "wx${order.orderId}",
                "package" to "Sign=WXPay",
                "nonce_str" to order.orderId.takeLast(16),
                "timestamp" to (System.currentTimeMillis() / 1000).toString(),
                "sign" to "stand-in",
            )
            "weixin_h5" -> mapOf(
                "h5_url" to "${server.endpoint}/pages/weixin-h5-pay?order_id=${order.orderId}",
                "referer" to server.endpoint,
            )
            "alipay_app", "alipay_app_v2" -> mapOf("order_info" to alipayOrderInfo(order))
            else -> mapOf() // privetec_sandbox: the sandbox screen only queries the order
        }
        return server.json(mapOf("order_id" to order.orderId, "payment_args" to args))
    }

    private fun queryPayment(call: BackendServer.Call): Response {
        val order = server.orders[call.string("order_token")]
            ?: return server.error(Response.Status.NOT_FOUND, "order_not_found", "unknown order token")
        return server.json(
            mapOf("order_id" to order.orderId, "payment_status" to if (order.status == "paid") "paid" else "pending")
        )
    }

    /** WeChat's H5 payment page: it hands the payment to the WeChat app through a weixin:// link. */
    private fun weixinH5PayPage(call: BackendServer.Call): Response {
        val link = "weixin://wap/pay?prepayid%3Dwx${call.string("order_id")}"
        return NanoHTTPD.newFixedLengthResponse(
            Response.Status.OK, "text/html",
            "<html><head><meta charset=\"utf-8\"><title>WeChat Pay</title></head><body>" +
                "<a id=\"pay\" href=\"$link\">Open WeChat to pay</a>" +
                "<script>location.href = document.getElementById('pay').href</script></body></html>"
        )
    }

    /** The signed order string Alipay's PayTask takes (the stand-in's signature is not a real one). */
    private fun alipayOrderInfo(order: BackendServer.Order): String {
        val bizContent = Gson().toJson(
            mapOf(
                "out_trade_no" to order.orderId,
                "total_amount" to String.format(Locale.ROOT, "%.2f", order.amount / 100.0),
                "subject" to order.productName,
                "product_code" to "QUICK_MSECURITY_PAY",
            )
        )
        val fields = sortedMapOf(
            "app_id" to ALIPAY_APP_ID,
            "biz_content" to bizContent,
            "charset" to "utf-8",
            "format" to "json",
            "method" to "alipay.trade.app.pay",
            "sign_type" to "RSA2",
            "timestamp" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(Date()),
            "version" to "1.0",
        )
        return fields.entries.joinToString("&") { "${it.key}=${encode(it.value)}" } + "&sign=stand-in"
    }

    private fun encode(text: String): String = URLEncoder.encode(text, "UTF-8")

    private companion object {
        const val WEIXIN_APP_ID = "wx0000000000000000"
        const val ALIPAY_APP_ID = "2021000000000000"
    }
}
