/*
 * Callback pair for redeeming a gift code, with failures reported as InternalError.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

public interface RedeemGiftCodeListener {

    public fun redeemGiftCode()

    public fun redeemGiftCodeFail(error: InternalError)
}
