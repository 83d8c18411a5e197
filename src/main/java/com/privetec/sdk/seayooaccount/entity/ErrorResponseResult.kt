/*
 * Gson fills both fields from the error body. message only forwards error_description, so it is
 * null when the server sends no description.
 */
package com.privetec.sdk.seayooaccount.entity

import com.google.gson.annotations.SerializedName

/**
 * The body of a refused request: `{"error": "...", "error_description": "..."}`. message is the
 * text shown to the player.
 */
data class ErrorResponseResult(
    @SerializedName("error") val error: String,
    @SerializedName("error_description") val error_description: String?
) {
    val message: String?
        get() = error_description
}
