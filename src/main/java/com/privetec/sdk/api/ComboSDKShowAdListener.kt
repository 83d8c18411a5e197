/*
 * Callback interface that ComboSDK.showAd accepts for its result, wrapped in ComboSDKResult.
 */
package com.privetec.sdk.api

import com.privetec.sdk.api.model.ComboSDKResult
import com.privetec.sdk.api.model.ComboSDKShowAdResult

interface ComboSDKShowAdListener {
    fun onShowAd(result: ComboSDKResult<ComboSDKShowAdResult>)
}
