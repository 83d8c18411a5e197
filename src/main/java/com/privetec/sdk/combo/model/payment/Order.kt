package com.privetec.sdk.combo.model.payment

/**
 * A confirmed order.
 * @param amount total price in cents: 1999 is 19.99
 */
data class Order(
    val amount: Int,
    val currency: String,
    val orderId: String,
    val productId: String,
    val productName: String,
    val quantity: Int,
    val status: String,
    val store: String
)
