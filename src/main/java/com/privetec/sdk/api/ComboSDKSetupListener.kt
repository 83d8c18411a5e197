/*
 * Callback interface that ComboSDK.setup accepts for its outcome, wrapped in ComboSDKResult.
 */
package com.privetec.sdk.api

import com.privetec.sdk.api.model.ComboSDKResult
import com.privetec.sdk.api.model.ComboSDKSetupResult

interface ComboSDKSetupListener {
    fun onSetup(result: ComboSDKResult<ComboSDKSetupResult>)
}
