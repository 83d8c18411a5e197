package com.privetec.sdk.seayooaccount.entity

import com.google.gson.annotations.SerializedName

/**
 * The carrier's one-tap token.
 */
class TencentCloudCredential(
    @SerializedName("token") val token: String,
    @SerializedName("carrier") val carrier: String
) : Credential()
