package com.privetec.sdk.combo.manager

/**
 * Uses the same "AdsManager" tag for preload requests as for their results.
 */
private object PreloadAdTag {
    operator fun invoke(): String {
        return "AdsManager"
    }
}
