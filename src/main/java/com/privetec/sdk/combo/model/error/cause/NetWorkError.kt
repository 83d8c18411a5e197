/*
 * Records the failed url and the thrown exception. The description is one fixed localized string,
 * whatever the cause.
 */
package com.privetec.sdk.combo.model.error.cause

import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.cause.base.BaseCause
import com.privetec.sdk.core.utils.getStringById

/**
 * A request to url failed before the server answered.
 */
data class NetWorkError(
    val url: String,
    override val cause: Throwable
) : BaseCause() {

    override val description: String
        get() = getStringById(R.string.combo_network_error)
}
