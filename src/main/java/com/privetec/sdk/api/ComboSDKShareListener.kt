/*
 * Callback interface that ComboSDK.share accepts for its outcome, wrapped in ComboSDKResult.
 */
package com.privetec.sdk.api

import com.privetec.sdk.api.model.ComboSDKResult
import com.privetec.sdk.api.model.ComboSDKShareResult

interface ComboSDKShareListener {
    fun onShare(result: ComboSDKResult<ComboSDKShareResult>)
}
