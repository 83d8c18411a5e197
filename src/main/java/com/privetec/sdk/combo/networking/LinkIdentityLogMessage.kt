package com.privetec.sdk.combo.networking

import com.privetec.sdk.combo.networking.model.LinkIdentity

internal class LinkIdentityLogMessage(private val request: LinkIdentity.Request) : () -> String {
    override fun invoke(): String {
        // Names the idp only: the identity token and the credential stay out of the log text.
        return "linkIdentity:idp=${request.idp}"
    }
}
