/*
 * Huawei login credential that pairs an authorization code with the user's display name, which
 * Gson serializes as authorization_code and display_name.
 */
package com.privetec.sdk.combo.model.account

import com.google.gson.annotations.SerializedName

/**
 * 华为登录凭证参数
 */
data class HuaweiCredential (

    /**
     * 登录授权码
     */
    @SerializedName("authorization_code")
    val authorizationCode: String,

    /**
     * 华为的用户昵称
     */
    @SerializedName("display_name")
    val displayName: String

): Credential() {

    /**
     * Read from IdP.HUAWEI.domain, not from the companion IDP constant.
     */
    override val idp: String get() {
        return IdP.HUAWEI.domain
    }

    companion object {

        internal const val IDP: String = "huawei"

    }

}
