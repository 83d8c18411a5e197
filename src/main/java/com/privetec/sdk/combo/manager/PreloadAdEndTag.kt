package com.privetec.sdk.combo.manager

/**
 * Uses the shared "AdsManager" tag, so the end of a preload logs with its start.
 */
private object PreloadAdEndTag {
    operator fun invoke(): String {
        return "AdsManager"
    }
}
