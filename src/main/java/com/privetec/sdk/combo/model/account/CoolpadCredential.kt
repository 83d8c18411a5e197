/*
 * Coolpad login credential holding one authorization code, which Gson serializes under auth_code.
 */
package com.privetec.sdk.combo.model.account

import com.google.gson.annotations.SerializedName

/**
 * 酷派登录凭证参数
 */
data class CoolpadCredential (

    /**
     * 授权码
     */
    @SerializedName("auth_code")
    val authCode: String

): Credential() {

    /**
     * Taken from IdP.COOLPAD.domain, not from the IDP constant below.
     */
    override val idp: String get() {
        return IdP.COOLPAD.domain
    }

    companion object {

        internal const val IDP: String = "coolpad"

    }


}
