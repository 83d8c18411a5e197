/*
 * Gson model mapping the user_id and token reply fields.
 */
package com.privetec.sdk.seayooaccount.entity

import com.google.gson.annotations.SerializedName

data class GrantDeviceWithOtpSuccessResult(
    @SerializedName("user_id") val userId: String? = "",
    @SerializedName("token") val token: String? = ""
)
