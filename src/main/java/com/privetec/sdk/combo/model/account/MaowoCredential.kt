/*
 * Carries a Maowo member id and user token, read from the JSON keys "mem_id" and "user_token"; idp
 * reports "maowo".
 */
package com.privetec.sdk.combo.model.account

import com.google.gson.annotations.SerializedName

data class MaowoCredential(
    @SerializedName("mem_id")
    val memID: String,

    @SerializedName("user_token")
    val userToken: String
): Credential() {
    companion object {
        const val IDP = "maowo"
    }

    override val idp: String get() {
        return IdP.MAOWO.domain
    }
}
