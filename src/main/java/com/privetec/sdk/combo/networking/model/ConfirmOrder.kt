/*
 * Gson models for confirming an order: Request carries the order token and the store name sent to
 * the server, and Response is the order the server returns. The purchase options in Response stay
 * raw JSON so they can be read after the store is known.
 */
package com.privetec.sdk.combo.networking.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class ConfirmOrder {
    /**
     * Both fields are required. Gson writes them under the snake_case names given in their
     * annotations.
     */
    data class Request(
        @SerializedName("order_token")
        val orderToken: String,
        @SerializedName("store")
        val store: String,
    )

    /**
     * The confirmed order. purchaseOptions stays raw JSON: its fields depend on the store, so
     * ComboClient.convertPurchase reads it once the store is known.
     */
    data class Response(
        @SerializedName("order_id")
        var orderId: String? = "",
        @SerializedName("product_id")
        var productId: String? = "",
        @SerializedName("product_name")
        var productName: String? = "",
        @SerializedName("amount")
        var amount: Int = 0,
        @SerializedName("currency")
        var currency: String? = "",
        @SerializedName("quantity")
        var quantity: Int = 0,
        @SerializedName("status")
        var status: String? = "",
        @SerializedName("store")
        var store: String? = "",
        @SerializedName("purchase_options")
        var purchaseOptions: JsonObject? = null,
    )
}
