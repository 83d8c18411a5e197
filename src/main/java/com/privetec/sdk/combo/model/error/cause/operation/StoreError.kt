/*
 * Describes a store payment failure, tied to its order when there is one, and converts itself into
 * the InternalError the SDK reports.
 */
package com.privetec.sdk.combo.model.error.cause.operation

import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.base.ThirdPartyError
import com.privetec.sdk.combo.model.payment.Order

/**
 * A payment failure of a store module. thirdPartyCode and message come from the payment channel;
 * the message is the text shown to the user.
 */
data class StoreError(
    val order: Order?,
    override val moduleName: String,
    override val thirdPartyCode: String,
    override val message: String?,
) : ThirdPartyError() {

    /**
     * Cleared for outcomes that are expected, such as a user leaving the payment page.
     */
    var enableTracking: Boolean = true

    /**
     * A null message becomes "", so description is "" too when the channel gave no message.
     */
    override val thirdPartyMessage: String
        get() = message ?: ""

    override val description: String
        get() = thirdPartyMessage

    /**
     * The returned error keeps this object as its cause, so enableTracking and the order stay
     * readable through it.
     */
    fun convertInternalError(): InternalError = Errors.create(this)
}
