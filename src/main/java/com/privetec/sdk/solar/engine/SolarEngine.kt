/*
 * Forwards account, purchase and ad events from the app's event bus to the SolarEngine SDK.
 * onCreate caches the activity, subscribes this object to Bus and pre-initializes the SDK with the
 * app key, and onDestroy drops the activity and unsubscribes. setup runs the full SDK
 * initialization with the distinct id as a super property. Each bus handler runs on the main
 * thread and goes through trackEvent, which drops the event when the enabled flag is off. Handlers
 * then map the event's fields into an SDK model and send it. Register and login events also set
 * the account id first, using the cached activity when it is still alive.
 */
package com.privetec.sdk.solar.engine

import android.app.Activity
import android.os.Bundle
import com.reyun.solar.engine.SolarEngineConfig
import com.reyun.solar.engine.SolarEngineManager
import com.reyun.solar.engine.infos.SEAdClickEventModel
import com.reyun.solar.engine.infos.SEAdImpEventModel
import com.reyun.solar.engine.infos.SELoginEventModel
import com.reyun.solar.engine.infos.SEPurchaseEventModel
import com.reyun.solar.engine.infos.SERegisterEventModel
import com.privetec.sdk.combo.interfaces.IAnalytics
import com.privetec.sdk.combo.interfaces.ILifeCycle
import com.privetec.sdk.combo.model.ClickAdEvent
import com.privetec.sdk.combo.model.LoginEvent
import com.privetec.sdk.combo.model.PurchaseEvent
import com.privetec.sdk.combo.model.RegisterEvent
import com.privetec.sdk.combo.model.ShowAdCompletionEvent
import com.privetec.sdk.combo.model.ad.AdNetworkPlatform
import com.privetec.sdk.combo.model.ad.AdType
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.LogUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference

class SolarEngine : IAnalytics, ILifeCycle {
    private val tag = "SolarEngine#"
    /**
     * Read once when the object is built; both preInit in onCreate and initialize in setup use
     * this same key.
     */
    private val solarEngineAppKey =
        GlobalParameters.getStringValue("solar_engine_android_app_key")
    /**
     * Held weakly so this object does not keep a destroyed activity alive; setAccountId needs it
     * as the context for setting super properties.
     */
    private var cacheActivity: WeakReference<Activity>? = null

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        super.onCreate(activity, savedInstanceState)
        // Drops the reference to any previously cached activity before the new one replaces it.
        cacheActivity?.clear()
        cacheActivity = WeakReference(activity)
        // Without this registration no @Subscribe handler below receives events; onDestroy undoes
        // it.
        Bus.register(this)
        SolarEngineManager.getInstance().preInit(activity, solarEngineAppKey)
    }

    override fun onDestroy(activity: Activity) {
        super.onDestroy(activity)
        // After this, setAccountId skips the account super property but still calls login.
        cacheActivity = null
        Bus.unregister(this)
    }

    override fun setup(
        activity: Activity,
        thinkingDataDistinctId: String,
    ) {
        // The whole initialization is skipped when the enabled flag is off, so preInit from
        // onCreate may be the only SDK call made.
        trackEvent(
            logMsg = "initialize called appKey = $solarEngineAppKey " +
                    "thinkingDataDistinctId = $thinkingDataDistinctId"
        ) {
            val builder = SolarEngineConfig.Builder()
            // Debug mode is on only when the version string contains SNAPSHOT; for "2.5.0" that is
            // false.
            builder.isDebugModel("2.5.0".contains("SNAPSHOT"))
            if (LogUtils.debugLogEnable) {
                builder.logEnabled()
            }
            // Set before initialize is called, so the distinct id is already a super property when
            // initialization starts.
            SolarEngineManager.getInstance()
                .setSuperProperties(activity, "te_distinct_id", thinkingDataDistinctId)
            // The callback reports the result only through logs; 0 means success, and any other
            // code is logged with its value.
            SolarEngineManager.getInstance().initialize(
                activity,
                solarEngineAppKey,
                builder.build()
            ) { errorCode ->
                if (errorCode == 0) {
                    LogUtils.i(tag, "Solar Engine initialize success")
                } else {
                    LogUtils.i(tag, "Solar Engine initialize failed errorCode = $errorCode")
                }
            }
        }
    }

    /**
     * Sets te_account_id only if the cached activity is still reachable, then calls login in every
     * case.
     */
    private fun setAccountId(comboId: String) {
        cacheActivity?.get()?.let {
            SolarEngineManager.getInstance()
                .setSuperProperties(
                    it,
                    "te_account_id",
                    comboId
                )
        }
        SolarEngineManager.getInstance().login(comboId)
    }

    /**
     * Track RegisterEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRegister(event: RegisterEvent) {
        trackEvent(
            logMsg = "SolarEngineManager.trackAppRegister called, Trigger event: $event"
        ) {
            // Runs before trackAppRegister, so the account id is in place when the register event
            // is sent.
            setAccountId(event.comboId)
            val seRegisterEventModel = SERegisterEventModel()
            seRegisterEventModel.regType = event.idp
            LogUtils.i(tag, "seRegisterEventModel:$seRegisterEventModel")
            SolarEngineManager.getInstance().trackAppRegister(seRegisterEventModel)
        }
    }

    /**
     * Login event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(event: LoginEvent) {
        trackEvent(
            logMsg = "SolarEngineManager.trackAppLogin called, Trigger event: $event"
        ) {
            // Same order as onRegister: the account id is set before the login event is tracked.
            setAccountId(event.comboId)
            val seLoginEventModel = SELoginEventModel()
            seLoginEventModel.loginType = event.idp
            LogUtils.i(tag, "seLoginEventModel:$seLoginEventModel")
            SolarEngineManager.getInstance().trackAppLogin(seLoginEventModel)
        }
    }

    /**
     * Track purchase event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchase(event: PurchaseEvent) {
        trackEvent(
            logMsg = "SolarEngineManager.trackPurchase called, Trigger event: $event"
        ) purchaseAction@{
            // Currency is picked by range. For example, currencyAmount 30000 with productPrice 99
            // gives USD, currencyAmount 100 gives CNY whatever the price, and currencyAmount -1
            // with productPrice 600 sends nothing.
            val currency: String = if (event.currencyAmount >= 0 && event.currencyAmount <= 28000) {
                "CNY"
            } else if (event.productPrice <= 500) {
                "USD"
            } else {
                // Price too high to be reported in a known currency; skip tracking.
                LogUtils.i(tag, "onPurchasing too high price")
                // Returns only from the labelled lambda, so trackEvent finishes normally.
                return@purchaseAction
            }

            val sePurchaseEventModel = SEPurchaseEventModel(
                event.subjectId,
                event.comboId,
                event.transactionId,
                event.subjectName,
                event.subjectCategory,
                event.productPrice.toDouble(),
                currency
            )

            // The local price and currency repeat the values passed to the constructor.
            sePurchaseEventModel.localPrice = event.productPrice.toDouble()
            sePurchaseEventModel.localCurrency = currency

            SolarEngineManager.getInstance().trackPurchase(sePurchaseEventModel)
        }
    }

    /**
     * Track ad impression
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowAdCompletion(event: ShowAdCompletionEvent) {
        trackEvent(
            logMsg = "onShowAdCompletion called, Trigger event: $event"
        ) {
            // Unknown platforms are logged and dropped; return@trackEvent leaves only the lambda.
            if (event.adNetworkPlatform == AdNetworkPlatform.UNKNOWN) {
                LogUtils.i(tag, "onShowAdCompletion adNetworkPlatform is unknown")
                return@trackEvent
            }
            // Ad types not listed in getAdType arrive here as 0.
            val adType: Int = getAdType(event.adType)

            val seAdImpEventModel = SEAdImpEventModel(
                getAdPlatform(event.adNetworkPlatform),
                event.mediationPlatform,
                adType,
                "",
                event.adNetWorkPlacementId,
                event.ecpm,
                event.currencyType,
                true,
                null
            )
            SolarEngineManager.getInstance().trackAdImpression(seAdImpEventModel)
        }
    }

    /**
     * Track AdClick
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickAd(event: ClickAdEvent) {
        trackEvent(
            logMsg = "Tracking.onClickAd called, Trigger event: $event"
        ) {
            // The same unknown-platform check as onShowAdCompletion, and it writes the same log
            // message.
            if (event.adNetworkPlatform == AdNetworkPlatform.UNKNOWN) {
                LogUtils.i(tag, "onShowAdCompletion adNetworkPlatform is unknown")
                return@trackEvent
            }

            val adType: Int = getAdType(event.adType)
            val seAdClickEventModel = SEAdClickEventModel(
                getAdPlatform(event.adNetworkPlatform),
                event.mediationPlatform,
                adType,
                event.adNetWorkPlacementId,
                null
            )

            SolarEngineManager.getInstance().trackAdClick(seAdClickEventModel)
        }
    }

    /**
     * Maps each platform to the name sent to the SDK. CSJ and GROMORE both map to "csj", XIAOMI
     * maps to "mi", and any unlisted platform maps to an empty string.
     */
    private fun getAdPlatform(adNetworkPlatform: AdNetworkPlatform): String {
        return when (adNetworkPlatform) {
            AdNetworkPlatform.TENCENT -> {
                "tencent"
            }
            AdNetworkPlatform.KUAISHOU -> {
                "kuaishou"
            }
            AdNetworkPlatform.BAIDU -> {
                "baidu"
            }

            AdNetworkPlatform.CSJ,
            AdNetworkPlatform.GROMORE -> {
                "csj"
            }
            AdNetworkPlatform.OPPO -> {
                "oppo"
            }
            AdNetworkPlatform.VIVO -> {
                "vivo"
            }
            AdNetworkPlatform.XIAOMI -> {
                "mi"
            }
            AdNetworkPlatform.HUAWEI -> {
                "huawei"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Turns the ad type into the numeric code the SDK models take; any unlisted type gives 0.
     */
    private fun getAdType(adType: AdType): Int {
        return when (adType) {
            AdType.REWARDED_VIDEO -> {
                1 // 激励视频广告
            }
            AdType.SPLASH -> {
                2 // 开屏广告
            }
            AdType.INTERSTITIAL -> {
                3 // 插页广告
            }
            AdType.BANNER -> {
                5 // 横幅广告
            }
            else -> {
                0
            }
        }
    }

    private fun isEnabled(): Boolean {
        // Looked up on every call, so a change to the parameter affects the next event; the
        // default is true when the key is unset.
        return GlobalParameters.getBooleanValue("solar_engine_android_enabled", true)
    }

    /**
     * Common gate for setup and every handler: it checks the enabled flag, logs the message and
     * runs the action only when enabled.
     */
    private fun trackEvent(logMsg: String, eventAction: () -> Unit) {
        if (!isEnabled()) {
            LogUtils.d({ tag }, { "setup skipped: enabled=${isEnabled()}" })
            return
        }
        LogUtils.d({ tag }, { logMsg })
        eventAction()
    }
}
