/*
 * Serializable Gson model of a login reply: a required user plus device-grant and real-name flags.
 * Only deviceGrantRequired is mutable; user is non-null in Kotlin.
 */
package com.privetec.sdk.seayooaccount.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LoginSuccessResult constructor(
    @SerializedName("user") val user: AccountInfo,
    @SerializedName("device_grant_required") var deviceGrantRequired: Boolean = false,
    @SerializedName("device_grant_ticket") val deviceGrantTicket: String? = "",
    @SerializedName("real_name_required") val realNameRequired: Boolean = false
) : Serializable
