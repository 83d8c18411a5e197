/*
 * Carries an Oppo login's token, ssoid and age, with age held as an Int, each mapped by Gson to
 * the JSON key of the same name.
 */
package com.privetec.sdk.combo.model.account

import com.google.gson.annotations.SerializedName

data class OppoCredential(
    @SerializedName("token")
    val token: String,
    @SerializedName("ssoid")
    val ssoid: String,
    @SerializedName("age")
    val age: Int
) : Credential() {

    override val idp: String
        get() = IdP.OPPO.domain

    companion object {
        const val IDP = "oppo"
    }

}
