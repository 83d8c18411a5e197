/*
 * Defines the request and reply bodies for checking an impression. The request reuses the
 * impression_id and ad_ticket keys that RequestRewardedAd.Response returns.
 */
package com.privetec.sdk.combo.networking.model

import com.google.gson.annotations.SerializedName

class VerifyAdImpression {
    /**
     * context is typed as the open ServerAdContext, so a subclass such as ServerTopOnContext can
     * be passed. originAdPlatform and context may be null.
     */
    data class Request (
        @SerializedName("impression_id") val impressionId: String,
        @SerializedName("ad_ticket") val adTicket: String,
        @SerializedName("ad_platform") val adPlatform: String,
        @SerializedName("origin_ad_platform") val originAdPlatform: String?,
        @SerializedName("context") val context: ServerAdContext?,
    )

    data class Response (
        @SerializedName("ad_token") var adToken: String? = ""
    )
}
