/*
 * Describes a failed logout as a ThirdPartyError with no error type, so its description is one
 * fixed localized message.
 */
package com.privetec.sdk.combo.model.error.cause.operation

import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.cause.base.ThirdPartyError
import com.privetec.sdk.core.utils.getStringById

data class LogoutError(
    override val moduleName: String,
    override val thirdPartyCode: String = "",
    override val thirdPartyMessage: String = "",
    override val cause: Throwable? = null
) : ThirdPartyError() {

    /**
     * Returns the same text for every instance and ignores thirdPartyCode and thirdPartyMessage,
     * which appear only in toString.
     */
    override val description: String get() {
        return getStringById(R.string.combo_logout_failed_error)
    }

    override fun toString(): String {
        return "LogoutError\nmoduleName = '$moduleName'\nthirdPartyCode = '$thirdPartyCode'\nthirdPartyMessage = '$thirdPartyMessage'\ncause = $cause"
    }
}
