package com.privetec.sdk.seayooaccount.entity

import com.google.gson.annotations.SerializedName

/**
 * The error text of a failed one-tap token request, as JSON.
 */
data class TencentCloudError(
    @SerializedName("code") val code: Int,
    @SerializedName("msg") val msg: String
)
