package com.privetec.sdk.seayooaccount.entity

import com.google.gson.annotations.SerializedName

/**
 * The answer of create-login-otp: the action to send back with the code in login-with-otp.
 */
data class CreateLoginOtpSuccessResult(
    @SerializedName("action") val action: String = ""
)
