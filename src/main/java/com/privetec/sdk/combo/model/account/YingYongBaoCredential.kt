package com.privetec.sdk.combo.model.account

import com.google.gson.annotations.SerializedName

/**
 * 腾讯应用宝的认证数据结构。
 *
 * 字段说明 authMethod
 *
 *  渠道标识, 应用宝对用户授权认证的渠道类型。
 *  适用状态：必填。
 *
 * openId
 *
 *  用户 openId。
 *  适用状态：必填。
 *
 * openKey
 *
 *  用户 openKey。
 *  适用状态：必填。
 */
data class YingYongBaoCredential(
    @SerializedName("auth_method")
    val authMethod: String,
    @SerializedName("openid")
    val openId: String,
    @SerializedName("openkey")
    val openKey: String
) : Credential() {

    /**
     * idp is taken from the IdP entry's domain on each read, not from the IDP constant below.
     */
    override val idp: String
        get() = IdP.YING_YONG_BAO.domain

    companion object {
        const val IDP = "yingyongbao"
    }

}
