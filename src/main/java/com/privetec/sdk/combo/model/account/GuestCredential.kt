/*
 * Guest login credential that pairs a caller-generated unique guest_id with a guest_secret, which
 * is sent so the guest can be verified.
 */
package com.privetec.sdk.combo.model.account

import com.google.gson.annotations.SerializedName

/**
 *
 * 游客登录凭证参数
 *
 */
data class GuestCredential(

    /**
     * 游客账号的 id
     * 基于用户自己的技术方案生成的一个唯一的 id
     */
    @SerializedName("guest_id")
    val guestId: String,


    /**
     * 游客账号的 密钥
     * 传送给我们用于验证游客的合法性
     */
    @SerializedName("guest_secret")
    val guestSecret: String

) : Credential() {


    /**
     * Resolved from IdP.GUEST.domain, separately from the companion IDP constant.
     */
    override val idp: String get() {
        return IdP.GUEST.domain
    }

    companion object {

        internal const val IDP: String = "guest"

    }
}
