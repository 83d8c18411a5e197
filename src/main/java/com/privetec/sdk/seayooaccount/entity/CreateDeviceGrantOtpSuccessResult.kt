/*
 * Gson model for one reply field, mobile.
 */
package com.privetec.sdk.seayooaccount.entity

import com.google.gson.annotations.SerializedName

data class CreateDeviceGrantOtpSuccessResult(
    @SerializedName("mobile") val mobile: String? = ""
)
