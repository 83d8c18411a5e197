/*
 * Builds, only when LogUtils asks for it, the message logged for a server error that triggers a
 * sign-in retry.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.error.InternalError

internal class RetryErrorLog(private val error: InternalError) : () -> String {
    override fun invoke(): String {
        return "serverError retry sign-in error = $error"
    }
}
