package com.privetec.sdk.combo.model

/**
 * 支付成功
 * @param transaction the store's transaction when it still has to be verified; null for a
 * completed order
 */
class PurchaseSuccessMessage(
    val orderId: String,
    val transaction: Any? = null
)
