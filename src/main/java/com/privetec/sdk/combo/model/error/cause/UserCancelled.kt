/*
 * Cancellation cause with a fixed localized description, read from the string resource each time
 * it is accessed.
 */
package com.privetec.sdk.combo.model.error.cause

import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.cause.base.BaseCause
import com.privetec.sdk.core.utils.getStringById

/**
 * The user closed or cancelled the operation.
 */
class UserCancelled : BaseCause() {

    override val description: String
        get() = getStringById(R.string.combo_user_cancelled_error)
}
