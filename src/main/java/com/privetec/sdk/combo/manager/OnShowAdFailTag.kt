package com.privetec.sdk.combo.manager

/**
 * Uses the same "AdsManager" tag as the other show and preload log entries.
 */
private object OnShowAdFailTag {
    operator fun invoke(): String {
        return "AdsManager"
    }
}
