package com.privetec.sdk.combo.manager

/**
 * Returns the "AdsManager" tag shared by every log line in this package.
 */
internal object GetAdImpressionSuccessTag : () -> String {
    override fun invoke(): String {
        return "AdsManager"
    }
}
