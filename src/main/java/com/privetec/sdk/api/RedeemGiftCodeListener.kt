/*
 * Callback receiving the outcome of a gift code redemption as a ComboSDKResult; it accepts a
 * lambda.
 */
package com.privetec.sdk.api

import com.privetec.sdk.api.model.ComboSDKResult
import com.privetec.sdk.api.model.RedeemGiftCodeResult

public fun interface RedeemGiftCodeListener {

    /**
     * 兑换礼包码结果监听器。
     *
     * @param result 兑换礼包码的结果。
     */
    public fun redeemGiftCode(result: ComboSDKResult<RedeemGiftCodeResult>)

}
