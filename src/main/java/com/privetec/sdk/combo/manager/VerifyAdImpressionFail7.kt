package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.error.InternalError

/**
 * The error's string form is taken only when invoke() runs.
 */
internal class VerifyAdImpressionFail7(
    private val error: InternalError
) : () -> String {
    override fun invoke(): String {
        return "verifyAdImpression fail = " + error
    }
}
