/*
 * Callback that receives the result of a game update, wrapped in ComboSDKResult.
 */
package com.privetec.sdk.api

import com.privetec.sdk.api.model.ComboSDKResult
import com.privetec.sdk.api.model.ComboSDKUpdateGameResult

interface ComboSDKUpdateGameListener {

    fun onUpdateGame(result: ComboSDKResult<ComboSDKUpdateGameResult>)
}
