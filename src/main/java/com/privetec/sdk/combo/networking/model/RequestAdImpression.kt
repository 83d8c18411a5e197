/*
 * Request and response bodies for reporting an ad impression against an ad ticket and placement.
 * The response carries the new impression id.
 */
package com.privetec.sdk.combo.networking.model

import com.google.gson.annotations.SerializedName

internal class RequestAdImpression {
    /**
     * Context is the only nullable field and has no default, so callers must pass it, possibly as
     * null.
     */
    data class Request(
        @SerializedName("ad_ticket")
        val adTicket: String,
        @SerializedName("ad_platform")
        val adPlatform: String,
        @SerializedName("placement_id")
        val placementId: String,
        @SerializedName("external_placement_id")
        val externalPlacementId: String,
        @SerializedName("context")
        val context: ServerAdContext?
    )

    data class Response(
        @SerializedName("impression_id")
        var impressionId: String? = ""
    )
}
