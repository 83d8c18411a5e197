/*
 * Callback interface that ComboSDK.logout accepts for its outcome, wrapped in ComboSDKResult.
 */
package com.privetec.sdk.api

import com.privetec.sdk.api.model.ComboSDKLogoutResult
import com.privetec.sdk.api.model.ComboSDKResult

interface ComboSDKLogoutListener {
    fun onLogout(result: ComboSDKResult<ComboSDKLogoutResult>)
}
