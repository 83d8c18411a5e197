/*
 * Stand-in for the TopOn ad network SDK, in the place of the SDK's TopOn module that drives it
 * (Module.TOP_ON, config name "topon"). It is neither: it reaches no ad network and draws nothing.
 * An ad "loads" at once when preloaded and "plays" at once when shown, and each state is reported
 * over Bus as the module reports it: a preload success for the placement; then start, click, reward
 * and close, each a ShowAdSuccessMessage with the ad it was given (its impression id included) and
 * the loaded ad's TopOn context (ecpm, currency, scenario). The ad it plays comes from [NETWORK],
 * mediated by TopOn.
 */
package com.privetec.sdk.topon

import android.app.Activity
import android.content.Context
import com.privetec.sdk.combo.interfaces.IAd
import com.privetec.sdk.combo.model.ShowAdSuccessMessage
import com.privetec.sdk.combo.model.ad.AdContext
import com.privetec.sdk.combo.model.ad.AdInfo
import com.privetec.sdk.combo.model.ad.AdNetworkPlatform
import com.privetec.sdk.combo.model.ad.ShowAdStatus
import com.privetec.sdk.combo.model.ad.TopOnContext
import com.privetec.sdk.combo.utils.preloadSuccess
import com.privetec.sdk.combo.utils.showAdSuccess
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.LogUtils

class TopOn : IAd {

    override val adPlatform: String = "topon"

    /** The loaded ad's context, read by the SDK when it asks the backend for an impression. */
    override var context: AdContext? = null
        private set

    override fun setup(context: Context, thinkingDataDistinctId: String) {
        LogUtils.i(TAG, "setup thinkingDataDistinctId = $thinkingDataDistinctId")
    }

    override fun preloadAd(activity: Activity, adInfo: AdInfo) {
        LogUtils.i(TAG, "preloadAd ${adInfo.externalPlacementId}: loaded")
        context = TopOnContext(ECPM, CURRENCY, adInfo.scenarioId)
        Bus.preloadSuccess(adInfo.placementId)
    }

    override fun showAd(activity: Activity, adInfo: AdInfo) {
        LogUtils.i(TAG, "showAd ${adInfo.externalPlacementId} impression ${adInfo.impressionId}: played")
        val adContext = TopOnContext(ECPM, CURRENCY, adInfo.scenarioId)
        context = adContext
        for (status in listOf(ShowAdStatus.START, ShowAdStatus.CLICKED, ShowAdStatus.REWARDED, ShowAdStatus.CLOSED)) {
            Bus.showAdSuccess(
                ShowAdSuccessMessage(
                    showAdStatus = status,
                    adInfo = adInfo,
                    originAdPlatform = NETWORK.name.lowercase(),
                    adSourceId = adInfo.externalPlacementId,
                    context = adContext,
                    adNetworkPlatform = NETWORK,
                    mediationPlatform = adPlatform,
                    ecpm = ECPM,
                    currencyType = CURRENCY,
                )
            )
        }
    }

    /**
     * ECPM, CURRENCY and NETWORK are fixed, so every ad reports 12.5 CNY from CSJ. TopOn itself
     * reports these values for each ad it loads, taken from the network that filled it.
     */
    private companion object {
        const val TAG = "TopOn#"
        val NETWORK = AdNetworkPlatform.CSJ
        const val ECPM = 12.5
        const val CURRENCY = "CNY"
    }
}
