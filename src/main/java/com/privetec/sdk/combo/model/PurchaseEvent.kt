package com.privetec.sdk.combo.model

/**
 * 支付打点事件
 * @param productPrice order amount
 * @param transactionId order id
 * @param subjectId product id
 * @param subjectName product name
 * @param currencyAmount quantity bought
 * @param subjectCategory store
 */
data class PurchaseEvent(
    val productPrice: Int,
    val currency: String,
    val transactionId: String,
    val subjectId: String,
    val subjectName: String,
    val currencyAmount: Int,
    val status: String?,
    val subjectCategory: String,
    val comboId: String
)
