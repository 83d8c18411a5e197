package com.privetec.sdk.seayooaccount.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The account in a login answer ("user"). status is "deleting" while the account awaits deletion.
 */
data class AccountInfo(
    @SerializedName("user_id") val userId: String = "",
    @SerializedName("mobile") val mobile: String = "",
    @SerializedName("token") var token: String = "",
    @SerializedName("status") val status: String = ""
) : Serializable
