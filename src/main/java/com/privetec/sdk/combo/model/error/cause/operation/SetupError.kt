/*
 * Describes a failed SDK setup as a ThirdPartyError whose type picks a localized message,
 * defaulting to CONFIGURATION_ERROR when no type is given.
 */
package com.privetec.sdk.combo.model.error.cause.operation

import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.cause.base.ThirdPartyError
import com.privetec.sdk.core.utils.getStringById

data class SetupError(
    val type: ErrorType = ErrorType.CONFIGURATION_ERROR,
    override val moduleName: String,
    override val thirdPartyCode: String = "",
    override val thirdPartyMessage: String = "",
    override val cause: Throwable? = null
) : ThirdPartyError() {

    enum class ErrorType {
        CONFIGURATION_ERROR,
        CORE_SERVICE_CONNECTION_FAIL,
        CORE_SERVICE_NOT_INSTALLED,
    }

    override val description: String get() {
        // The when has no else, so adding an ErrorType constant stops compilation until it gets a
        // branch here.
        val result = when (type) {
            ErrorType.CONFIGURATION_ERROR -> getStringById(R.string.combo_sdk_init_error)
            ErrorType.CORE_SERVICE_CONNECTION_FAIL -> getStringById(R.string.combo_core_service_connect_error)
            ErrorType.CORE_SERVICE_NOT_INSTALLED -> getStringById(R.string.combo_core_service_not_installed_error)
        }
        // Unlike AdError and LoginError, every type here gets a non-empty thirdPartyCode appended
        // in full-width parentheses, so code "12" gives the message followed by （12）.
        return StringBuilder().apply {
            append(result)
            if (thirdPartyCode.isNotEmpty()) {
                append("（$thirdPartyCode）")
            }
        }.toString()
    }

    override fun toString(): String {
        return "SetupError\ntype = $type\nmoduleName = '$moduleName'\nthirdPartyCode = '$thirdPartyCode'\nthirdPartyMessage = '$thirdPartyMessage'\ncause = $cause"
    }
}
