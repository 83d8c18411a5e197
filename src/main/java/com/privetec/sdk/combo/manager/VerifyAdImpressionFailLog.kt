/*
 * Formats the verifyAdImpression failure log line. InternalError's toString spans several lines
 * and gives errorMsg and the cause.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.error.InternalError

/**
 * The error's string form is taken only when invoke() runs.
 */
internal class VerifyAdImpressionFailLog(
    private val error: InternalError
) : () -> String {
    override fun invoke(): String {
        return "verifyAdImpression fail = " + error
    }
}
