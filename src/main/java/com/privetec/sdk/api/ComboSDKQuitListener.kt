/*
 * Callback interface that ComboSDK.quit accepts for its outcome, wrapped in ComboSDKResult.
 */
package com.privetec.sdk.api

import com.privetec.sdk.api.model.ComboSDKQuitResult
import com.privetec.sdk.api.model.ComboSDKResult

interface ComboSDKQuitListener {
    fun onQuit(result: ComboSDKResult<ComboSDKQuitResult>)
}
