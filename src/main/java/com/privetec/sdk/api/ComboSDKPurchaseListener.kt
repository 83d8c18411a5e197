/*
 * Callback interface that ComboSDK.purchase accepts for its outcome, wrapped in ComboSDKResult.
 */
package com.privetec.sdk.api

import com.privetec.sdk.api.model.ComboSDKPurchaseResult
import com.privetec.sdk.api.model.ComboSDKResult

interface ComboSDKPurchaseListener {
    fun onPurchase(result: ComboSDKResult<ComboSDKPurchaseResult>)
}
