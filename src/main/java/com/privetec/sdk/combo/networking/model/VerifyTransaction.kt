/*
 * Defines a store-transaction check. Its transaction and ack payloads are empty open classes, so
 * callers supply subclasses with their own fields.
 */
package com.privetec.sdk.combo.networking.model

import com.google.gson.annotations.SerializedName

class VerifyTransaction {
    open class Transaction

    data class Request (
        @SerializedName("store") val store: String,
        @SerializedName("transaction") val transaction: Transaction
    )

    open class Ack

    /**
     * The JSON key transaction maps to the property ack here, and valid defaults to false.
     */
    data class Response (
        @SerializedName("valid") val valid: Boolean = false,
        @SerializedName("transaction") val ack: Ack,
        @SerializedName("store") val store: String
    )
}
