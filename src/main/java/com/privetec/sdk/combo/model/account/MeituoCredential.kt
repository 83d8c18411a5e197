/*
 * Holds Meituo login data from JSON, where only uid is declared non-null; idp reports the Meituo
 * code.
 */
package com.privetec.sdk.combo.model.account

import com.google.gson.annotations.SerializedName

data class MeituoCredential(
    @SerializedName("uid")
    val uid: String,

    @SerializedName("channel")
    val channel: String?,

    @SerializedName("token")
    val token: String?,

    @SerializedName("birthday")
    val birthday: String?,

    @SerializedName("is_real_name")
    val isRealName: Boolean?,

    @SerializedName("age")
    val age: Int?
) : Credential() {
    companion object {
        /**
         * Matches IdP.MEITUO.domain, the value idp returns.
         */
        const val IDP = "meituo"
    }

    override val idp: String get() {
        return IdP.MEITUO.domain
    }
}
