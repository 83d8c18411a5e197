/*
 * A function object for LogUtils tags that always yields "AdsManager".
 */
package com.privetec.sdk.combo.manager

/**
 * Returns the "AdsManager" tag shared by every log line in this package.
 */
internal object GetAdImpressionTag : () -> String {
    override fun invoke(): String {
        return "AdsManager"
    }
}
