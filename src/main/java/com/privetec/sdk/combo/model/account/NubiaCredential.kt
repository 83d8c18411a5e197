/*
 * Carries a Nubia login's uid, game id and session id, each mapped by Gson to its snake_case JSON
 * key, while idp reports the domain of IdP.NUBIA.
 */
package com.privetec.sdk.combo.model.account

import com.google.gson.annotations.SerializedName

data class NubiaCredential(
    @SerializedName("uid")
    val uid: String,
    @SerializedName("game_id")
    val gameId: String,
    @SerializedName("session_id")
    val sessionId: String
) : Credential() {

    override val idp: String
        get() = IdP.NUBIA.domain

    companion object {
        const val IDP = "nubia"
    }

}
