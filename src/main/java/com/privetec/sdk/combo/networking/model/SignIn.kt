/*
 * Gson models for signing in. Credential is a free-form map of a credential's fields under their
 * JSON names, so any IdP's fields fit one type. Response is the signed-in user the server returns:
 * the identity token and its expiry, plus flags and tickets for the real-name and activation steps
 * that may have to follow. fangchenmiTtl and the upush fields stay null when the body leaves them
 * out.
 */
package com.privetec.sdk.combo.networking.model

import com.google.gson.annotations.SerializedName

/**
 * Only groups the nested types and holds no state of its own.
 */
class SignIn {
    /**
     * The fields of an IdP Credential as the server reads them, keyed by their JSON names.
     */
    class Credential : HashMap<String, Any>()

    /**
     * Strings are nullable despite empty defaults, since an explicit JSON null overwrites them.
     */
    data class Response(
        @SerializedName("combo_id")
        var comboId: String? = "",
        @SerializedName("idp")
        var idp: String? = "",
        @SerializedName("external_id")
        var externalId: String? = "",
        @SerializedName("external_name")
        var externalName: String? = "",
        @SerializedName("identity_token")
        var identityToken: String? = "",
        @SerializedName("expires_at")
        var expiresAt: String? = "",
        @SerializedName("real_name_required")
        var realNameRequired: Boolean = false,
        @SerializedName("real_name_ticket")
        var realNameTicket: String? = "",
        @SerializedName("activation_required")
        var activationRequired: Boolean = false,
        @SerializedName("activation_ticket")
        var activationTicket: String? = "",
        @SerializedName("fangchenmi_ttl")
        var fangchenmiTtl: Int? = null,
        @SerializedName("is_new_user")
        var isNewUser: Boolean = false,
        @SerializedName("upush_aliases")
        var upushAliases: Map<String, String>? = null,
        @SerializedName("upush_tags")
        var upushTags: Array<String>? = null,
    )
}
