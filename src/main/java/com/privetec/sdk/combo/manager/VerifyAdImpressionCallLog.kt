/*
 * Formats the log line for a verifyAdImpression call from the ad info and platform captured at
 * construction.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.ad.AdInfo

/**
 * The message is built only when invoke() runs, not at construction.
 */
internal class VerifyAdImpressionCallLog(
    private val adInfo: AdInfo,
    private val originAdPlatform: String
) : () -> String {
    override fun invoke(): String {
        // adInfo is rendered through its own toString.
        return "call verifyAdImpression(...) adInfo = " + adInfo + " originAdPlatform = " + originAdPlatform
    }
}
