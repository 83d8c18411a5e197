package com.privetec.sdk.combo.model.error.cause

import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.cause.base.BaseCause
import com.privetec.sdk.core.utils.getStringById

/**
 * The server answered the request with an error.
 */
data class ServerError(
    override val cause: Throwable? = null
) : BaseCause() {

    override val description: String
        get() = getStringById(R.string.combo_server_error)
}
