/*
 * Douyin login credential holding a single access token, which Gson serializes as access_token.
 */
package com.privetec.sdk.combo.model.account

import com.google.gson.annotations.SerializedName

data class DouyinCredential (

    @SerializedName("access_token")
    val accessToken: String

): Credential() {

    /**
     * Comes from IdP.DOUYIN.domain, not from the IDP constant.
     */
    override val idp: String get() {
        return IdP.DOUYIN.domain
    }

    companion object {

        internal const val IDP: String = "douyin"

    }


}
