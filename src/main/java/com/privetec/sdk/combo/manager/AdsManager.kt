/*
 * Drives rewarded ads through one ad module. showAd and preloadAd reuse a cached, unexpired AdInfo
 * for the placement when there is one; otherwise they ask the backend for one in a coroutine on
 * the main thread. The module then works on its own and posts its results on Bus, and the
 * @Subscribe methods here turn them into Callback calls. A REWARDED show is first verified with
 * the backend for an adToken. cacheAdMap is the state shared by preload, show and updateAd, and
 * loadModules has to run first, or every ad call fails with FeatureNotAvailable.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity
import com.privetec.sdk.combo.Callback
import com.privetec.sdk.combo.interfaces.IAd
import com.privetec.sdk.combo.model.ClickAdEvent
import com.privetec.sdk.combo.model.Module
import com.privetec.sdk.combo.model.PreloadAdFailMessage
import com.privetec.sdk.combo.model.PreloadSuccessMessage
import com.privetec.sdk.combo.model.ShowAdCompletionEvent
import com.privetec.sdk.combo.model.ShowAdFailMessage
import com.privetec.sdk.combo.model.ShowAdSuccessMessage
import com.privetec.sdk.combo.model.ad.AdContext
import com.privetec.sdk.combo.model.ad.AdInfo
import com.privetec.sdk.combo.model.ad.ShowAdStatus
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.FeatureNotAvailable
import com.privetec.sdk.combo.model.error.cause.ServerError
import com.privetec.sdk.combo.model.error.convert
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.networking.ServerErrorResponse
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.LogUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.EnumMap

/**
 * Rewarded ads: gets ad tickets from the Combo backend, has the loaded ad module preload and show
 * them, and reports the module's results (posted on Bus) to Callback.
 */
object AdsManager {
    private const val INVALID_AD_TICKET = "invalid_ad_ticket"

    /**
     * MainScope runs every launched request on the main thread, and its supervisor job keeps one
     * failed request from cancelling the others.
     */
    private val scope = MainScope()

    /** The ad module in use: the first loaded one, in Module order. */
    var currentAd: IAd? = null

    /** The latest ad per placementId, from preloadAd or showAd. */
    val cacheAdMap: MutableMap<String, AdInfo> = mutableMapOf()

    interface UpdateAdInfoListener {
        fun onSuccess(adInfo: AdInfo)
        fun onFail(error: InternalError)
    }

    internal fun loadModules(adMap: EnumMap<Module, IAd>) {
        // EnumMap iterates in Module order, so this is the first declared module present; an empty
        // map leaves currentAd null.
        currentAd = adMap.values.firstOrNull()
    }

    fun setup(activity: Activity, thinkingDataDistinctId: String) {
        // Does nothing while no ad module is loaded.
        currentAd?.setup(activity, thinkingDataDistinctId)
    }

    fun preloadAd(activity: Activity, placementId: String, scenarioId: String) {
        LogUtils.d(PreloadAdTag, PreloadAdLog(placementId, scenarioId))
        // With no module, this reports FeatureNotAvailable and leaves preloadAd; the return hands
        // back the callback's Unit result.
        val ad = currentAd ?: return Callback.onPreloadFail(Errors.create(FeatureNotAvailable()))
        val adInfoFromCache = cacheAdMap[placementId]
        // A cached ad is reused only until its external placement id expires. After that, or with
        // no entry, a fresh one is requested from the backend.
        if (adInfoFromCache != null && !adInfoFromCache.isExternalPlacementIdExpired()) {
            LogUtils.d(PreloadAdTag, PreloadAdHasCacheLog(adInfoFromCache))
            ad.preloadAd(activity, adInfoFromCache)
        } else {
            scope.launch { preloadAdRequest(placementId, ad.adPlatform, scenarioId, activity) }
        }
        LogUtils.d(PreloadAdEndTag) { "preloadAd end" }
    }

    fun showAd(activity: Activity, placementId: String, scenarioId: String) {
        LogUtils.d(ShowAdTag, ShowAdStartLog(placementId, scenarioId))
        val ad = currentAd ?: return Callback.onShowAdFail(Errors.create(FeatureNotAvailable()))
        val adInfo = cacheAdMap[placementId]
        // Same cache rule as preloadAd. The cached entry takes the new scenarioId in place, so
        // later reads of cacheAdMap see it, and the impression is requested as a first attempt
        // with isRetry false.
        if (adInfo != null && !adInfo.isExternalPlacementIdExpired()) {
            LogUtils.d(ShowAdLoadedTag, ShowAdLoadedLog(adInfo))
            adInfo.scenarioId = scenarioId
            getAdImpression(activity, adInfo, false, scenarioId)
        } else {
            LogUtils.d(ShowAdCallTag, ShowAdNotPreloadedLog)
            scope.launch { showAdRequest(placementId, ad.adPlatform, scenarioId, activity) }
        }
    }

    /**
     * The impression request runs in scope on the main thread, and isRetry is only passed on to
     * requestAndShowAdImpression and to the log.
     */
    fun getAdImpression(activity: Activity, adInfo: AdInfo, isRetry: Boolean, scenarioId: String) {
        LogUtils.d(GetAdImpressionTag) { "getAdImpression adInfo = $adInfo isRetry = $isRetry" }
        scope.launch {
            requestAndShowAdImpression(adInfo, adPlatform(), activity, isRetry, scenarioId)
        }
    }

    /**
     * Returns a new AdInfo with only impressionId changed; cacheAdMap is not touched here.
     */
    fun updateAdImpressionId(adInfo: AdInfo, impressionId: String): AdInfo =
        adInfo.copy(impressionId = impressionId)

    /** True when the backend rejected the ad ticket (error `invalid_ad_ticket`). */
    fun isAdTicketInvalid(error: InternalError): Boolean =
        (convert(error, ServerError::class.java)?.cause as? ServerErrorResponse)?.error == INVALID_AD_TICKET

    /**
     * Wraps listener so each outcome is logged before it is passed on; the request runs in scope
     * and calls the wrapper from there.
     */
    fun updateAdInfo(adInfo: AdInfo, listener: UpdateAdInfoListener) {
        LogUtils.d(UpdateAdInfoTag, UpdateAdInfoCallLog)
        scope.launch {
            requestAdInfoUpdate(adInfo, adPlatform(), object : UpdateAdInfoListener {
                override fun onSuccess(adInfo: AdInfo) {
                    LogUtils.d(UpdateAdInfoSuccessTag, UpdateAdInfoSuccessLog(adInfo))
                    listener.onSuccess(adInfo)
                }

                override fun onFail(error: InternalError) {
                    LogUtils.d(UpdateAdInfoFailTag, UpdateAdInfoFailLog(error))
                    listener.onFail(error)
                }
            })
        }
    }

    /** Caches the refreshed ad in place of the old one, keeping its scenario. */
    fun updateAd(adInfo: AdInfo): AdInfo {
        // Example: if the placement already holds an entry with scenario "s1", the new adInfo is
        // changed in place to "s1" before it replaces that entry. With no entry, its own
        // scenarioId stays.
        cacheAdMap[adInfo.placementId]?.let { adInfo.scenarioId = it.scenarioId }
        cacheAdMap[adInfo.placementId] = adInfo
        return adInfo
    }

    /** Reports the reward to the game with the adToken the backend issues for this impression. */
    suspend fun verifyAdImpression(adInfo: AdInfo, originAdPlatform: String, context: AdContext?) {
        LogUtils.d(VerifyAdImpressionTag, VerifyAdImpressionCallLog(adInfo, originAdPlatform))
        try {
            // Sends both the current module's platform and originAdPlatform, which can differ. The
            // returned adToken goes to the game together with the REWARDED status.
            val adToken = ComboClient.verifyAdImpression(
                adInfo.impressionId,
                adInfo.adTicket,
                adPlatform(),
                originAdPlatform,
                context,
            )
            LogUtils.d(VerifyAdImpressionTag, VerifyAdImpressionSuccessLog(adToken))
            Callback.onShowAd(ShowAdStatus.REWARDED, adToken)
        } catch (error: InternalError) {
            LogUtils.d(VerifyAdImpressionTag, VerifyAdImpressionFailLog(error))
            Callback.onShowAdFail(error)
        }
    }

    fun postShowAdCompletionEvent(showAdSuccessMessage: ShowAdSuccessMessage) {
        with(showAdSuccessMessage) {
            // comboId is sent as an empty string when no user is signed in.
            Bus.post(
                ShowAdCompletionEvent(
                    adNetworkPlatform,
                    adSourceId,
                    mediationPlatform,
                    adType,
                    IdPManager.user?.comboId ?: "",
                    ecpm,
                    currencyType
                )
            )
        }
    }

    fun postClickAdEvent(showAdSuccessMessage: ShowAdSuccessMessage) {
        with(showAdSuccessMessage) {
            // Posted only for CLICKED statuses, from onShowAdSuccess. comboId falls back to an
            // empty string, as in the completion event.
            Bus.post(
                ClickAdEvent(
                    adNetworkPlatform,
                    adSourceId,
                    mediationPlatform,
                    comboId = IdPManager.user?.comboId ?: "",
                    adType = adType,
                    ecpm = ecpm,
                    currencyType = currencyType
                )
            )
        }
    }

    fun onDestroy() {
        LogUtils.d(OnDestroyTag, OnDestroyUnregisterLog)
        // After this, EventBus stops delivering events to the @Subscribe methods below.
        Bus.unregister(this)
    }

    /**
     * With ThreadMode.MAIN, EventBus calls these subscribers on the main thread, so Callback is
     * reached from there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPreloadSuccess(event: PreloadSuccessMessage) {
        LogUtils.d(OnPreloadSuccessTag, OnPreloadSuccessLog(event))
        Callback.onPreloadAd(event.placemenId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPreloadAdFail(event: PreloadAdFailMessage) {
        LogUtils.d(OnPreloadAdFailTag, OnPreloadAdFailLog(event))
        Callback.onPreloadFail(event.error)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowAdSuccess(showAdSuccessMessage: ShowAdSuccessMessage) {
        LogUtils.d(OnShowAdSuccessTag, OnShowAdSuccessLog(showAdSuccessMessage))
        // REWARDED goes to verifyAndCompleteShowAd in scope instead of to Callback. Every other
        // status goes straight to Callback, and CLICKED first posts a ClickAdEvent.
        if (showAdSuccessMessage.showAdStatus == ShowAdStatus.REWARDED) {
            scope.launch { verifyAndCompleteShowAd(showAdSuccessMessage) }
        } else {
            if (showAdSuccessMessage.showAdStatus == ShowAdStatus.CLICKED) {
                postClickAdEvent(showAdSuccessMessage)
            }
            Callback.onShowAd(showAdSuccessMessage.showAdStatus)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowAdFail(event: ShowAdFailMessage) {
        LogUtils.d(OnShowAdFailTag, OnShowAdFailLog(event))
        Callback.onShowAdFail(event.error)
    }

    /**
     * Empty string when no ad module is loaded; it is passed as-is to the requests above.
     */
    private fun adPlatform(): String = currentAd?.adPlatform ?: ""
}
