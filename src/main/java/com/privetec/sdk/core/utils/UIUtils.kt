/*
 * Debounces taps with one process-wide timestamp that every caller shares, so a tap on one control
 * can block a tap on another within the interval.
 */
package com.privetec.sdk.core.utils

import com.privetec.sdk.TIME_INTERVAL

object UIUtils {

    private var lastClickTime = 0L

    /**
     * True when this click comes less than [interval] ms after the last one let through; such a
     * click does not move the time of the last click.
     */
    fun isQuickDoubleClick(interval: Long = TIME_INTERVAL): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < interval) return true
        lastClickTime = now
        return false
    }
}
