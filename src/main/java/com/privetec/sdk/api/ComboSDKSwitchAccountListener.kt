/*
 * Callback that receives the outcome of an account switch, wrapped in ComboSDKResult.
 */
package com.privetec.sdk.api

import com.privetec.sdk.api.model.ComboSDKResult
import com.privetec.sdk.api.model.ComboSDKSwitchAccountResult

interface ComboSDKSwitchAccountListener {

    fun onSwitchAccount(result: ComboSDKResult<ComboSDKSwitchAccountResult>)
}
