/*
 * Requests an impression id for an ad and shows the current ad with info that carries that id, or
 * reports failure through Callback.onShowAdFail. Only InternalError is caught. On a first attempt
 * with an invalid ad ticket, the ad info is refreshed and AdsManager.getAdImpression is called
 * again with isRetry true. When isRetry is true, any failure here is reported straight away
 * without another refresh.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity
import com.privetec.sdk.combo.Callback
import com.privetec.sdk.combo.model.ad.AdInfo
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.core.utils.LogUtils

internal suspend fun requestAndShowAdImpression(
    adInfo: AdInfo,
    adPlatform: String,
    activity: Activity,
    isRetry: Boolean,
    scenarioId: String,
) {
    try {
        // Both this context and the showAd target come from currentAd; if it is null, no ad is
        // shown and no failure is reported.
        val adImpressionId = ComboClient.requestAdImpression(
            adInfo.adTicket,
            adPlatform,
            adInfo.placementId,
            adInfo.externalPlacementId,
            AdsManager.currentAd?.context,
        )
        LogUtils.d({ "AdsManager" }, { "getAdImpression success = $adImpressionId" })
        val newAdInfo = AdsManager.updateAdImpressionId(adInfo, adImpressionId)
        AdsManager.currentAd?.showAd(activity, newAdInfo)
    } catch (error: InternalError) {
        LogUtils.d({ "AdsManager" }, { "getAdImpression fail $error" })
        if (isRetry) {
            LogUtils.d({ "AdsManager" }, { "getAdImpression isRetry = true" })
            Callback.onShowAdFail(error)
        } else {
            if (AdsManager.isAdTicketInvalid(error)) {
                // Refresh the ad ticket, then request the impression once more
                AdsManager.updateAdInfo(adInfo, object : AdsManager.UpdateAdInfoListener {
                    override fun onSuccess(adInfo: AdInfo) {
                        LogUtils.d({ "AdsManager" }, { "updateAdInfo onSuccess  ${adInfo.adTicket}" })
                        // Passing isRetry as true means a second failure is reported instead of
                        // refreshing the ticket again.
                        AdsManager.getAdImpression(activity, adInfo, true, scenarioId)
                    }

                    override fun onFail(error: InternalError) {
                        LogUtils.d({ "AdsManager" }, { "updateAdInfo onFail $error" })
                        Callback.onShowAdFail(error)
                    }
                })
            } else {
                LogUtils.d({ "AdsManager" }, { "getAdImpression fail = $error" })
                Callback.onShowAdFail(error)
            }
        }
    }
}
