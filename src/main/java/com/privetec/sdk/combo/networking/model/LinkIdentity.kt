/*
 * Request and response bodies for linking an identity token to another idp's credential, reusing
 * SignIn.Credential for the credential payload. The response echoes the combo id and the linked
 * external id and name.
 */
package com.privetec.sdk.combo.networking.model

import com.google.gson.annotations.SerializedName

internal class LinkIdentity {
    /**
     * Only credential has no default, so it must be passed explicitly when building a Request.
     */
    data class Request(
        @SerializedName("identity_token")
        var identityToken: String = "",
        @SerializedName("idp")
        var idp: String = "",
        @SerializedName("credential")
        var credential: SignIn.Credential
    )

    data class Response(
        @SerializedName("combo_id")
        var comboId: String? = "",
        @SerializedName("linked_idp")
        var linkedIdp: String? = "",
        @SerializedName("linked_external_id")
        var linkedExternalId: String? = "",
        @SerializedName("linked_external_name")
        var linkedExternalName: String? = "",
    )
}
