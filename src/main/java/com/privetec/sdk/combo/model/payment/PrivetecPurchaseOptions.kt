package com.privetec.sdk.combo.model.payment

/**
 * @param paymentMethod the payment methods offered for the order, e.g. "weixin_app", "alipay_app"
 */
data class PrivetecPurchaseOptions(
    val paymentMethod: List<String>,
    val orderToken: String
) : PurchaseOptions()
