package com.privetec.sdk.combo.manager

/**
 * Returns the "AdsManager" tag shared by every log line in this package.
 */
private object GetAdImpressionSuccessTag {
    operator fun invoke(): String {
        return "AdsManager"
    }
}
