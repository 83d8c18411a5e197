package com.privetec.sdk.combo.manager

/** Log tag supplier for verifyAdImpression. */
internal object VerifyAdImpressionTag4 : () -> String {
    /**
     * Returns the same tag as the other verifyAdImpression tag suppliers.
     */
    override fun invoke(): String {
        return "AdsManager"
    }
}
