/*
 * Carries a Meizu login's uid and session id, which Gson maps to the JSON keys uid and session_id.
 */
package com.privetec.sdk.combo.model.account

import com.google.gson.annotations.SerializedName

data class MeizuCredential(
    @SerializedName("uid")
    val uid: String,
    @SerializedName("session_id")
    val sessionId: String
) : Credential() {

    override val idp: String
        get() = IdP.MEIZU.domain

    companion object {
        const val IDP = "meizu"
    }

}
