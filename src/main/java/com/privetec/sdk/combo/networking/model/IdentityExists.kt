/*
 * Request and response bodies that ask whether an external id under a given idp already exists.
 * The answer flag defaults to false.
 */
package com.privetec.sdk.combo.networking.model

import com.google.gson.annotations.SerializedName

internal class IdentityExists {
    data class Request(
        @SerializedName("idp")
        var idp: String = "",
        @SerializedName("external_id")
        var externalId: String = ""
    )

    data class Response(
        @SerializedName("exists")
        var exists: Boolean = false
    )
}
