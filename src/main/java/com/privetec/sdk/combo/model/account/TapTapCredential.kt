/*
 * Carries a TapTap login's kid, mac key and age range, with the age range held as an Int, while
 * idp reports the domain of IdP.TAPTAP.
 */
package com.privetec.sdk.combo.model.account

import com.google.gson.annotations.SerializedName

data class TapTapCredential(
    @SerializedName("kid")
    val kid: String,
    @SerializedName("mac_key")
    val macKey: String,
    @SerializedName("age_range")
    val ageRange: Int
) : Credential() {

    override val idp: String
        get() = IdP.TAPTAP.domain

    companion object {
        const val IDP = "taptap"
    }

}
