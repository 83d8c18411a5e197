package com.privetec.sdk.combo.networking

import com.privetec.sdk.combo.networking.model.LinkIdentity
import com.privetec.sdk.core.utils.toJson

internal class LinkIdentityLogMessage(private val request: LinkIdentity.Request) : () -> String {
    override fun invoke(): String {
        // Serialises the whole request, every field included, into the log text.
        return "linkIdentity:${request.toJson()}"
    }
}
