/*
 * Defines the JSON bodies for asking the server for a rewarded ad. Gson maps each property to the
 * snake_case key named in its SerializedName annotation.
 */
package com.privetec.sdk.combo.networking.model

import com.google.gson.annotations.SerializedName

class RequestRewardedAd {
    /**
     * Outgoing body. All four fields are non-null, so every key is always present in the JSON.
     */
    data class Request (
        @SerializedName("placement_id") val placementId: String,
        @SerializedName("ad_platform") val adPlatform: String,
        @SerializedName("identity_token") val identityToken: String,
        @SerializedName("show_ad_instantly") val showAdInstantly: Boolean,
    )

    /**
     * Reply body. Every field is nullable, and impressionId is the only one without a default.
     */
    data class Response (
        @SerializedName("ad_platform") var adPlatform: String? = "",
        @SerializedName("impression_id") var impressionId: String?,
        @SerializedName("external_placement_id") var externalPlacementId: String? = "",
        @SerializedName("expires_at") var expiresAt: Int? = 0,
        @SerializedName("ad_ticket") var adTicket: String? = ""
    )
}
