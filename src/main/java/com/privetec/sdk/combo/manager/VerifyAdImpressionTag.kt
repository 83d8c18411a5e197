/*
 * A stateless function object that supplies the fixed log tag for verifyAdImpression logging.
 */
package com.privetec.sdk.combo.manager

/** Log tag supplier for verifyAdImpression. */
internal object VerifyAdImpressionTag : () -> String {
    /**
     * Returns the same tag as the other AdsManager tag suppliers.
     */
    override fun invoke(): String {
        return "AdsManager"
    }
}
