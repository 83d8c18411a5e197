/*
 * Holds a Juefeng user id, name, token, verification flag and age, read through Gson from
 * snake_case keys; idp reports the Juefeng code.
 */
package com.privetec.sdk.combo.model.account

import com.google.gson.annotations.SerializedName

data class JuefengCredential(
    @SerializedName("user_id")
    val userId: String,

    @SerializedName("user_name")
    val userName: String,

    @SerializedName("user_token")
    val userToken: String,

    @SerializedName("is_authenticated")
    val isAuthenticated: Boolean,

    @SerializedName("age")
    val age: Int
) : Credential() {
    companion object {
        /**
         * Same string as IdP.JUEFENG.domain, which idp returns; both must stay equal.
         */
        const val IDP = "juefeng"
    }

    override val idp: String get() {
        return IdP.JUEFENG.domain
    }
}
