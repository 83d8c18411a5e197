/*
 * Callback interface that ComboSDK.login accepts for its outcome, wrapped in ComboSDKResult.
 */
package com.privetec.sdk.api

import com.privetec.sdk.api.model.ComboSDKLoginResult
import com.privetec.sdk.api.model.ComboSDKResult

interface ComboSDKLoginListener {
    fun onLogin(result: ComboSDKResult<ComboSDKLoginResult>)
}
