/*
 * Pairs a confirmed order with the store-specific options needed to pay it.
 */
package com.privetec.sdk.combo.model.payment

data class StoreConfirmOrderResult(
    val order: Order,
    val options: PurchaseOptions
)
