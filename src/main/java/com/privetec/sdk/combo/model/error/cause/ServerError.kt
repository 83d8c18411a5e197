/*
 * A server-error cause whose text prefers the error description the server sent.
 */
package com.privetec.sdk.combo.model.error.cause

import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.cause.base.BaseCause
import com.privetec.sdk.combo.networking.ServerErrorResponse
import com.privetec.sdk.core.utils.getStringById

/**
 * The server answered the request with an error: its description when it gave one, else a generic text.
 */
data class ServerError(
    override val cause: Throwable? = null
) : BaseCause() {

    /**
     * Falls back to the generic string when the cause is not a ServerErrorResponse or its
     * description is empty. For example, a ServerErrorResponse whose description is "" shows the
     * resource text.
     */
    override val description: String
        get() = (cause as? ServerErrorResponse)?.errorDescription?.takeIf { it.isNotEmpty() }
            ?: getStringById(R.string.combo_server_error)
}
