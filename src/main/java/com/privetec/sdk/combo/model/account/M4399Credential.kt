/*
 * Holds a 4399 uid and token from JSON; idp reports "4399", the code of IdP.M4399.
 */
package com.privetec.sdk.combo.model.account

import com.google.gson.annotations.SerializedName

data class M4399Credential(
    @SerializedName("uid") val uid: String,
    @SerializedName("token") val token: String
) : Credential() {

    companion object {
        const val IDP = "4399"
    }

    override val idp: String get() {
        return IdP.M4399.domain
    }
}
