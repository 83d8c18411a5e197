/*
 * Honor login credential holding a single union token, which Gson serializes as union_token.
 */
package com.privetec.sdk.combo.model.account

import com.google.gson.annotations.SerializedName

/**
 * 荣耀登录凭证参数
 */
data class HonorCredential (

    @SerializedName("union_token")
    val unionToken: String

): Credential() {

    /**
     * Comes from IdP.HONOR.domain rather than from the IDP constant.
     */
    override val idp: String get() {
        return IdP.HONOR.domain
    }

    companion object {

        internal const val IDP: String = "honor"

    }

}
