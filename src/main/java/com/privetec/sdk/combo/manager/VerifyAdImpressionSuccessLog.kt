/*
 * Formats the verifyAdImpression success log line, which includes the returned ad token unchanged.
 */
package com.privetec.sdk.combo.manager

/**
 * The message is built only when invoke() runs, not at construction.
 */
internal class VerifyAdImpressionSuccessLog(
    private val adToken: String
) : () -> String {
    override fun invoke(): String {
        return "verifyAdImpression success, adToken = " + adToken
    }
}
