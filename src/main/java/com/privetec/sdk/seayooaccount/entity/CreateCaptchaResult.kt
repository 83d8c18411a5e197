package com.privetec.sdk.seayooaccount.entity

import com.google.gson.annotations.SerializedName

/**
 * The answer of create-captcha. Without a provider or a config no captcha is shown and the code is
 * requested with the id alone.
 */
data class CreateCaptchaResult(
    @SerializedName("captcha_id") val captchaId: String = "",
    @SerializedName("captcha_provider") val captchaProvider: String? = null,
    @SerializedName("captcha_config") val captchaConfig: String? = null
)
