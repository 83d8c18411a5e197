/*
 * Callback interface that ComboSDK.getDownloadUrl accepts for its result, typed as ComboSDKResult
 * of ComboSDKDownloadUrlResult.
 */
package com.privetec.sdk.api

import com.privetec.sdk.api.model.ComboSDKDownloadUrlResult
import com.privetec.sdk.api.model.ComboSDKResult

interface ComboSDKDownloadUrlListener {
    fun onDownloadUrl(result: ComboSDKResult<ComboSDKDownloadUrlResult>)
}
