/*
 * Callback interface that ComboSDK.preloadAd accepts for its result, wrapped in ComboSDKResult.
 */
package com.privetec.sdk.api

import com.privetec.sdk.api.model.ComboSDKPreloadAdResult
import com.privetec.sdk.api.model.ComboSDKResult

interface ComboSDKPreloadAdListener {
    fun onPreloadAd(result: ComboSDKResult<ComboSDKPreloadAdResult>)
}
