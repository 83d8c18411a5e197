/*
 * Carries a Xiaomi login's uid and session, which Gson maps to JSON keys of the same names, while
 * idp is taken from IdP.XIAOMI.
 */
package com.privetec.sdk.combo.model.account

import com.google.gson.annotations.SerializedName

data class XiaomiCredential(
    @SerializedName("uid")
    val uid: String,
    @SerializedName("session")
    val session: String
) : Credential() {

    override val idp: String
        get() = IdP.XIAOMI.domain

    companion object {
        const val IDP = "xiaomi"
    }

}
