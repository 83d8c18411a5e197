/*
 * Carries a MuMu user id and a nullable channel token, which Gson maps to the JSON keys user_id
 * and channel_token.
 */
package com.privetec.sdk.combo.model.account

import com.google.gson.annotations.SerializedName

data class MuMuCredential(
    @SerializedName("user_id")
    val userId: String,
    @SerializedName("channel_token")
    val channelToken: String?
) : Credential() {

    override val idp: String
        get() = IdP.MUMU.domain

    companion object {
        const val IDP = "mumu"
    }

}
