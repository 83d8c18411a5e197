package com.privetec.sdk.combo.manager

/**
 * Uses the same tag as the other manager logs, so destroy entries group with them.
 */
private object OnDestroyTag {
    operator fun invoke(): String {
        return "AdsManager"
    }
}
