/*
 * Describes a failed login as a ThirdPartyError, mapping its type to a localized description and
 * keeping the module name and the third-party code, message and cause for diagnostics.
 */
package com.privetec.sdk.combo.model.error.cause.operation

import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.cause.base.ThirdPartyError
import com.privetec.sdk.core.utils.getStringById

data class LoginError(
    val type: ErrorType = ErrorType.UNKNOWN_ERROR,
    override val moduleName: String,
    override val thirdPartyCode: String = "",
    override val thirdPartyMessage: String = "",
    override val cause: Throwable? = null
) : ThirdPartyError() {

    enum class ErrorType {
        FEATURE_NOT_AVAILABLE,
        REAL_NAME_NOT_SUPPORT,
        USER_TRIGGER_ANTI_ADDICTION,
        ACCOUNT_INVALID,
        CORE_SERVICE_CONNECTION_FAIL,
        GAME_AGE_RESTRICTED,
        UNKNOWN_ERROR,
    }

    /**
     * Only the else path shows thirdPartyCode, appended in full-width parentheses when it is
     * non-empty; the named types ignore it.
     */
    override val description: String get() {
        // GAME_AGE_RESTRICTED has no branch of its own, so it and UNKNOWN_ERROR both fall to else
        // and get the unknown-error text.
        return when (type) {
            ErrorType.REAL_NAME_NOT_SUPPORT -> getStringById(R.string.combo_real_name_required_error)
            ErrorType.FEATURE_NOT_AVAILABLE -> getStringById(R.string.combo_unsupported_login_method_error)
            ErrorType.USER_TRIGGER_ANTI_ADDICTION -> getStringById(R.string.combo_fangchenmi_error)
            ErrorType.CORE_SERVICE_CONNECTION_FAIL -> getStringById(R.string.combo_core_service_connect_error)
            ErrorType.ACCOUNT_INVALID -> getStringById(R.string.combo_credential_expired_error)
            else -> getStringById(R.string.combo_unknown_error) + if (thirdPartyCode.isEmpty()) "" else "（$thirdPartyCode）"
        }
    }

    /**
     * Puts each constructor property on its own line, replacing the single-line data-class form.
     */
    override fun toString(): String {
        return "LoginError\ntype = $type\nmoduleName = '$moduleName'\nthirdPartyCode = '$thirdPartyCode'\nthirdPartyMessage = '$thirdPartyMessage'\ncause = $cause"
    }
}
