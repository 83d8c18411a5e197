/*
 * Callback interface that ComboSDK.openShortLink accepts for its result, typed as ComboSDKResult
 * of ComboSDKOpenShortLinkResult.
 */
package com.privetec.sdk.api

import com.privetec.sdk.api.model.ComboSDKOpenShortLinkResult
import com.privetec.sdk.api.model.ComboSDKResult

interface ComboSDKOpenShortLinkListener {
    fun onOpenShortLink(result: ComboSDKResult<ComboSDKOpenShortLinkResult>)
}
