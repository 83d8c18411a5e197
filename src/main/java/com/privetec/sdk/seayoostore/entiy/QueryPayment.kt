/*
 * Holds the request and answer bodies for asking the server whether an order's payment went
 * through. StoreClient.queryPayment sends the Request and parses the Response.
 */
package com.privetec.sdk.seayoostore.entiy

import com.google.gson.annotations.SerializedName

/**
 * Asks the state of an order's payment: paymentStatus is "paid" once the payment went through,
 * "pending" until then.
 */
class QueryPayment {
    data class Request(
        @SerializedName("order_token")
        val orderToken: String,
        @SerializedName("payment_method")
        val paymentMethod: String,
    )

    /**
     * Every field has a default, so Kotlin gives the class a no-arg constructor, and Gson leaves a
     * field absent from the JSON as an empty string.
     */
    data class Response(
        @SerializedName("order_id")
        val orderId: String = "",
        @SerializedName("payment_status")
        val paymentStatus: String = "",
    )
}
