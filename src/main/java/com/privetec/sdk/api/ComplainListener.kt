/*
 * Callback that receives a complaint's outcome as a ComboSDKResult of ComplainResult.
 */
package com.privetec.sdk.api

import com.privetec.sdk.api.model.ComboSDKResult
import com.privetec.sdk.api.model.ComplainResult

interface ComplainListener {

    fun complain(result: ComboSDKResult<ComplainResult>)
}
