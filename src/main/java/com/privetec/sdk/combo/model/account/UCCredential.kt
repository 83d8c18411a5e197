/*
 * Carries a UC login's single sid value, which Gson maps to the JSON key sid.
 */
package com.privetec.sdk.combo.model.account

import com.google.gson.annotations.SerializedName

data class UCCredential(
    @SerializedName("sid")
    val sid: String
) : Credential() {

    override val idp: String
        get() = IdP.UC.domain

    companion object {
        const val IDP = "uc"
    }

}
