/*
 * Describes a failed ad operation as a ThirdPartyError. The type picks a localized description,
 * and the module name and the third-party code, message and cause are kept for diagnostics and
 * printed by toString.
 */
package com.privetec.sdk.combo.model.error.cause.operation

import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.cause.base.ThirdPartyError
import com.privetec.sdk.core.utils.getStringById

data class AdError(
    val type: ErrorType = ErrorType.UNKNOWN_ERROR,
    override val moduleName: String,
    override val thirdPartyCode: String = "",
    override val thirdPartyMessage: String = "",
    override val cause: Throwable? = null
) : ThirdPartyError() {

    enum class ErrorType {
        NO_AD,
        REQUEST_ERROR,
        REQUESTS_TOO_OFTEN,
        VIDEO_PLAY_FAIL,
        PLACEMENT_ID_CONFIG_ERROR,
        UNKNOWN_ERROR,
    }

    /**
     * Rebuilt on every read. Each named type maps to its own string resource, so only
     * UNKNOWN_ERROR reaches else. That branch appends a non-empty thirdPartyCode in full-width
     * parentheses, so code "5001" yields the unknown-error text followed by （5001）.
     */
    override val description: String get() {
        return when (type) {
            ErrorType.NO_AD -> getStringById(R.string.combo_ads_unavailable_error)
            ErrorType.PLACEMENT_ID_CONFIG_ERROR -> getStringById(R.string.combo_ads_placement_error)
            ErrorType.REQUEST_ERROR -> getStringById(R.string.combo_ads_request_error)
            ErrorType.REQUESTS_TOO_OFTEN -> getStringById(R.string.combo_ads_throttled_error)
            ErrorType.VIDEO_PLAY_FAIL -> getStringById(R.string.combo_ads_playback_error)
            else -> getStringById(R.string.combo_unknown_error) + if (thirdPartyCode.isEmpty()) "" else "（$thirdPartyCode）"
        }
    }

    override fun toString(): String {
        return "AdError\ntype = $type\nmoduleName = '$moduleName'\nthirdPartyCode = '$thirdPartyCode'\nthirdPartyMessage = '$thirdPartyMessage'\ncause = $cause"
    }
}
