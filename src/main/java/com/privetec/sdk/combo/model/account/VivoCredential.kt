/*
 * Carries a Vivo login's openId, name, auth token, real-name flag and age; only openId keeps a
 * camelCase JSON key, while the rest use snake_case or single words.
 */
package com.privetec.sdk.combo.model.account

import com.google.gson.annotations.SerializedName

data class VivoCredential(
    @SerializedName("openId")
    val openId: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("auth_token")
    val authToken: String,
    @SerializedName("is_real_name")
    val isRealName: Boolean,
    @SerializedName("age")
    val age: Int
) : Credential() {

    override val idp: String
        get() = IdP.VIVO.domain

    companion object {
        const val IDP = "vivo"
    }

}
