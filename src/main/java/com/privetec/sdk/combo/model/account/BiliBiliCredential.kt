/*
 * Bilibili login credential whose fields Gson writes under the keys token and uid.
 */
package com.privetec.sdk.combo.model.account

import com.google.gson.annotations.SerializedName

/**
 * Bilibili登录凭证参数
 */
data class BiliBiliCredential(
    /**
     * Bilibili 游戏SDK返回的用户S令牌
     */
    @SerializedName("token")
    val token: String,

    /**
     * Bilibili 游戏SDK返回的用户uid
     */
    @SerializedName("uid")
    val uid: Long,
) : Credential() {

    /**
     * Reads IdP.BILIBILI.domain on each access instead of the companion IDP constant.
     */
    override val idp: String get() {
        return IdP.BILIBILI.domain
    }

    companion object {
        internal const val IDP: String = "bilibili"
    }
}
