package com.privetec.sdk.api.model

/**
 * ComboSDK充值返回结果。
 */
data class ComboSDKPurchaseResult(
    // 订单号。
    val orderId: String
)
