/*
 * Callback interface that ComboSDK.checkAnnouncements accepts for its result, typed as
 * ComboSDKResult of CheckAnnouncementsResult.
 */
package com.privetec.sdk.api

import com.privetec.sdk.api.model.CheckAnnouncementsResult
import com.privetec.sdk.api.model.ComboSDKResult

interface CheckAnnouncementsListener {
    fun checkAnnouncements(result: ComboSDKResult<CheckAnnouncementsResult>)
}
