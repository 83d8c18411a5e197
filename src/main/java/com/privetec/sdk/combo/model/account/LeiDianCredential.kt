/*
 * Carries LeiDian user id, token, adult flag and birthday from JSON keys named by SerializedName;
 * idp gives "leidian".
 */
package com.privetec.sdk.combo.model.account

import com.google.gson.annotations.SerializedName

data class LeiDianCredential(
    @SerializedName("useruid")
    val userUid: String,

    @SerializedName("usertoken")
    val userToken: String,

    @SerializedName("is_adult")
    val isAdult: Boolean,

    @SerializedName("birthday")
    val birthday: String
) : Credential() {
    companion object {
        const val IDP = "leidian"
    }

    override val idp: String get() {
        return IdP.LEIDIAN.domain
    }
}
