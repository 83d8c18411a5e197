/*
 * Calls ComboClient for a new rewarded ad at the same placement and passes the response through
 * AdsManager.updateAd before reaching the listener. A signed-in user is required: when
 * IdPManager.user is null, the !! throws NullPointerException, which the InternalError handler
 * does not catch.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.ad.AdInfo
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.core.utils.LogUtils

/** Requests a fresh rewarded ad for [adInfo] and reports the updated ad to [listener]. */
internal suspend fun requestAdInfoUpdate(
    adInfo: AdInfo,
    adPlatform: String,
    listener: AdsManager.UpdateAdInfoListener
) {
    try {
        val newAdInfo = ComboClient.requestRewardedAd(
            adInfo.placementId,
            adPlatform,
            IdPManager.user!!.identityToken,
            false
        )
        LogUtils.d({ "AdsManager" }, { "updateAdInfo success, adInfo = $newAdInfo" })
        // The listener receives whatever updateAd returns, not the raw response.
        listener.onSuccess(AdsManager.updateAd(newAdInfo))
    } catch (e: InternalError) {
        LogUtils.d({ "AdsManager" }, { "updateAdInfo fail = $e" })
        listener.onFail(e)
    }
}
