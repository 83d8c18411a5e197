/*
 * Account login credential whose fields Gson writes under snake_case names; idp is always the
 * Privetec account domain.
 */
package com.privetec.sdk.combo.model.account

import com.google.gson.annotations.SerializedName

/**
 * Privetec账号登录凭证参数
 */
data class PrivetecCredential(
    @SerializedName("user_id")
    val userId: String,
    @SerializedName("token")
    val token: String,
    @SerializedName("mobile")
    val mobile: String
) : Credential() {

    /**
     * A getter with no backing field, so equals and Gson's field-based JSON leave it out.
     */
    override val idp: String
        get() = IdP.PRIVETEC_ACCOUNT.domain
}
