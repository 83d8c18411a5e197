/*
 * A setup-failure cause. errorType says which setup step failed, and cause may keep the underlying
 * exception. Every type shows the same localized text.
 */
package com.privetec.sdk.combo.model.error.cause

import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.cause.base.BaseCause
import com.privetec.sdk.core.utils.getStringById

/**
 * The SDK is not set up: setup was not called or failed, or ComboSDK.json is missing or unreadable.
 */
data class InitializedError(
    val errorType: ErrorType,
    override val cause: Throwable? = null
) : BaseCause() {

    override val description: String
        get() = getStringById(R.string.combo_sdk_init_error)

    /**
     * Only this type tells the three cases apart, because description is identical for all of
     * them.
     */
    enum class ErrorType {
        UNINITIALIZED,
        CONFIGURATION_FILE_IS_NOT_EXIST,
        CONFIGURATION_FILE_LOAD_FAILED,
    }
}
