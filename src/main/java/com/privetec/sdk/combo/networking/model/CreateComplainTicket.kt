/*
 * Request and response bodies for creating a complaint ticket, with JSON keys mapped by Gson. The
 * request carries the caller's identity token and the target's type, id and name, and the response
 * returns the ticket string.
 */
package com.privetec.sdk.combo.networking.model

import com.google.errorprone.annotations.Keep
import com.google.gson.annotations.SerializedName

internal class CreateComplainTicket {
    /**
     * Server id, role id and role name default to null. Gson leaves out null fields by default, so
     * unset ones do not appear in the JSON.
     */
    data class Request(
        @SerializedName("identity_token")
        val identityToken: String,
        @SerializedName("target_type")
        val targetType: String,
        @SerializedName("target_id")
        val targetId: String,
        @SerializedName("target_name")
        val targetName: String,
        @SerializedName("server_id")
        val serverId: String? = null,
        @SerializedName("role_id")
        val roleId: String? = null,
        @SerializedName("role_name")
        val roleName: String? = null,
    )

    @Keep
    data class Response(
        @SerializedName("ticket")
        var ticket: String? = null

    )
}
