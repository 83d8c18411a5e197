/*
 * Carries a Lenovo st value, an authentication flag and an age from JSON; idp returns the Lenovo
 * code.
 */
package com.privetec.sdk.combo.model.account

import com.google.gson.annotations.SerializedName

data class LenovoCredential(
    @SerializedName("st")
    val st: String,

    @SerializedName("is_authened")
    val isAuthened: Boolean,

    @SerializedName("age")
    val age: Int
) : Credential() {
    companion object {
        /**
         * Equal to IdP.LENOVO.domain; keep both in step.
         */
        const val IDP = "lenovo"
    }

    override val idp: String get() {
        return IdP.LENOVO.domain
    }
}
