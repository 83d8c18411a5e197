package com.privetec.sdk.combo.manager

/**
 * Uses the shared "AdsManager" tag, matching every other log class in this package.
 */
private object OnPreloadSuccessTag {
    operator fun invoke(): String {
        return "AdsManager"
    }
}
