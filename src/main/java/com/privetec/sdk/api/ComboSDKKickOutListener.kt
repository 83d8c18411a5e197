/*
 * Callback interface registered through ComboSDK.registerKickOut, receiving kick-out results
 * wrapped in ComboSDKResult.
 */
package com.privetec.sdk.api

import com.privetec.sdk.api.model.ComboSDKKickOutResult
import com.privetec.sdk.api.model.ComboSDKResult

interface ComboSDKKickOutListener {
    fun onKickOut(result: ComboSDKResult<ComboSDKKickOutResult>)
}
