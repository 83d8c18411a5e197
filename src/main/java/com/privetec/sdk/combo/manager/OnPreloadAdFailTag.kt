package com.privetec.sdk.combo.manager

/**
 * Uses the shared "AdsManager" tag, so preload failures appear alongside the other manager logs.
 */
private object OnPreloadAdFailTag {
    operator fun invoke(): String {
        return "AdsManager"
    }
}
