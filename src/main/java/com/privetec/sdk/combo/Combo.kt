/*
 * Acts as the SDK's single entry point. It is a singleton that takes calls from the game, holds
 * most of them until a one-time initialization ends, passes them to feature managers and forwards
 * Android lifecycle events. Initialization has three stages: onApplicationAttachBaseContext reads
 * local configuration (distro, parameters, modules), setup checks the options and configures
 * ComboClient, and a remote parameter fetch then sets up the managers. Calls routed through
 * processAction before that fetch succeeds wait in two paired queues, one of actions and one of
 * failure callbacks, and the way the fetch ends decides which queue runs. Results reach the game
 * through listeners stored on Callback and through Bus events.
 */
package com.privetec.sdk.combo

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import com.privetec.sdk.R
import com.privetec.sdk.SDK_VERSION
import com.privetec.sdk.api.model.options.ComplainOptions
import com.privetec.sdk.api.model.options.LanguagePreference
import com.privetec.sdk.api.model.options.RedeemGiftCodeOptions
import com.privetec.sdk.combo.interfaces.ILifeCycle
import com.privetec.sdk.combo.interfaces.StoreParameters
import com.privetec.sdk.combo.manager.AdsManager
import com.privetec.sdk.combo.manager.AnalyticsManager
import com.privetec.sdk.combo.manager.AnnouncementsManager
import com.privetec.sdk.combo.manager.ComplainManager
import com.privetec.sdk.combo.manager.ErrorTrackingManager
import com.privetec.sdk.combo.manager.GamerManager
import com.privetec.sdk.combo.manager.GiftCodeManager
import com.privetec.sdk.combo.manager.IdPManager
import com.privetec.sdk.combo.manager.LanguageManager
import com.privetec.sdk.combo.manager.LifeCycleManager
import com.privetec.sdk.combo.manager.LocalServerManager
import com.privetec.sdk.combo.manager.PushManager
import com.privetec.sdk.combo.manager.ShareManager
import com.privetec.sdk.combo.manager.StoreManager
import com.privetec.sdk.combo.model.Feature
import com.privetec.sdk.combo.model.GameUrl
import com.privetec.sdk.combo.model.RoleInfo
import com.privetec.sdk.combo.model.SetupFailMessage
import com.privetec.sdk.combo.model.SetupOptions
import com.privetec.sdk.combo.model.SetupSuccessMessage
import com.privetec.sdk.combo.model.ShareTarget
import com.privetec.sdk.combo.model.UpdateGameOptions
import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.InitializedError
import com.privetec.sdk.combo.model.error.cause.InitializedError.ErrorType.UNINITIALIZED
import com.privetec.sdk.combo.model.error.cause.InvalidArgumentsError
import com.privetec.sdk.combo.model.error.cause.NetWorkError
import com.privetec.sdk.combo.model.error.matched
import com.privetec.sdk.combo.model.share.ShareOptions
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.Eula
import com.privetec.sdk.combo.utils.GameOrientationUtil
import com.privetec.sdk.combo.utils.GameUrlHelper
import com.privetec.sdk.combo.utils.LoadingDialogUtil
import com.privetec.sdk.combo.utils.MethodQueue
import com.privetec.sdk.combo.utils.ModuleLoader
import com.privetec.sdk.combo.utils.Variant
import com.privetec.sdk.combo.utils.convertThinkingDataDistinctId
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.ApplicationContextProvider
import com.privetec.sdk.core.utils.DeviceUtils
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.ToastUtils
import com.privetec.sdk.core.utils.UIUtils
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.core.utils.startSafeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object Combo : ILifeCycle {
    /**
     * Prefix passed as the log tag to every LogUtils call in this object.
     */
    const val tag = "Combo#"

    /**
     * Stays empty until a setup call passes all its argument checks; getGameId returns it and
     * setupManagers hands it to the identity and store managers.
     */
    private var gameId: String = ""

    /**
     * Assigned near the start of setup, before any check, so it is set whenever initStatus has
     * left NOT_CALLED; getParametersAction reads it only in that case, which keeps the lateinit
     * read from throwing.
     */
    private lateinit var setupOptions: SetupOptions

    /**
     * Filled from the local configuration in onApplicationAttachBaseContext and left empty if that
     * configuration fails.
     */
    private var distro: String = ""

    /**
     * Read by processAction to choose between running a call now, only queuing it, or queuing it
     * and starting a fetch.
     */
    private var initStatus = InitStatus.NOT_CALLED
    /**
     * Actions held while initialization is pending; run when the parameter fetch succeeds and
     * dropped when it fails or when setup has not passed its checks.
     */
    private val methodQueue = MethodQueue()
    /**
     * Filled alongside methodQueue, one entry per queued call, with the lambda that reports
     * UNINITIALIZED to that call's own listener.
     */
    private val callbackQueue = MethodQueue()

    /**
     * Set only when local configuration fails at attach time; while it is set, every setup call
     * reports this same error and leaves the status at NOT_CALLED.
     */
    private var setupError: InternalError? = null

    /**
     * Starts initialization. Argument checks run in order, gameId then publishableKey then
     * endpoint, and only the first failure is reported. Each such failure, like a configuration
     * error, leaves the SDK uninitialized (NOT_CALLED), so later calls through processAction fail at
     * once; only a failed parameter fetch sets INIT_FAILURE, which later calls retry.
     */
    fun setup(activity: Activity, options: SetupOptions, setupListener: SetupListener) {
        // A repeated call within the double-click window returns before any state changes, so
        // initStatus, the stored options and the listener stay as the earlier call left them.
        if (UIUtils.isQuickDoubleClick()) {
            LogUtils.w(
                { tag }, {
                    " isQuickDoubleClick return "
                }
            )
            return
        }

        LogUtils.w(
            { tag }, {
                " setup " + " setupOptions = $options"
            }
        )
        // Each failing check below puts the status back to NOT_CALLED; only a call that passes
        // them all reaches getParametersAction in INITIALIZING, which lets it past that method's
        // NOT_CALLED guard.
        initStatus = InitStatus.INITIALIZING
        Combo.setupOptions = options
        // The listener is stored before validation so that the argument failures below are
        // reported to it.
        Callback.setSetupListener(setupListener)
        if (options.gameId.isEmpty()) {
            val error = Errors.create(InvalidArgumentsError("gameId"))
            Callback.onSetupFail(error)
            initStatus = InitStatus.NOT_CALLED
            return
        }
        if (options.publishableKey.isEmpty()) {
            val error = Errors.create(InvalidArgumentsError("publishableKey"))
            Callback.onSetupFail(error)
            initStatus = InitStatus.NOT_CALLED
            return
        }
        if (options.endpoint.isEmpty()) {
            val error = Errors.create(InvalidArgumentsError("endpoint"))
            Callback.onSetupFail(error)
            initStatus = InitStatus.NOT_CALLED
            return
        }
        // A configuration error recorded at attach time makes every setup fail here with that
        // stored error, even when gameId, publishableKey and endpoint are all present.
        if (setupError != null) {
            Callback.onSetupFail(setupError!!)
            initStatus = InitStatus.NOT_CALLED
            return
        }

        // Kept only after all checks pass, so a rejected setup leaves getGameId returning the
        // earlier or empty value.
        gameId = options.gameId

        // The client receives endpoint, game id, key, distro and extra options before the
        // parameter fetch is launched.
        ComboClient.init(
            options.endpoint, options.gameId, options.publishableKey,
            distro, options.extra
        )

        getParametersAction(activity)
    }

    private fun getParametersAction(activity: Activity) {
        // A call made before setup ever ran, or after it failed its checks: every queued failure
        // callback fires with UNINITIALIZED and the pending actions are dropped. Nothing is fetched.
        if (initStatus == InitStatus.NOT_CALLED) {
            callbackQueue.executeAll()
            methodQueue.removeAll()
            return
        }

        // Also covers a retry from INIT_FAILURE: moving to INITIALIZING here means later
        // processAction calls only queue until this fetch ends.
        initStatus = InitStatus.INITIALIZING

        // The fetch is launched in a coroutine on the main dispatcher, so setup returns before the
        // result is known.
        CoroutineScope(Dispatchers.Main).launch apiLaunch@{
            GlobalParameters.getParameters(setupOptions.gameId, distro, {
                // Managers are set up before the status changes and before the queue drains, so
                // queued actions find them configured, and calls made after this go straight to
                // processAction's immediate path.
                setupManagers(activity, setupOptions, distro)
                initStatus = InitStatus.INIT_SUCCESS
                methodQueue.executeAll()
            }, { error ->
                initStatus = InitStatus.INIT_FAILURE

                // Only network failures are also shown to the user as a long toast; every failure
                // still goes to the setup listener.
                if (error.matched(NetWorkError::class.java)) {
                    ToastUtils.showLong(error.errorMsg)
                }

                Callback.onSetupFail(error)
                // Failure callbacks run first, then the matching actions are discarded, so pending
                // calls are answered through their listeners instead of running.
                callbackQueue.executeAll()
                methodQueue.removeAll()
            })

        }
    }

    /**
     * Example: after a failed fetch (INIT_FAILURE), calling login queues both lambdas and starts a
     * new fetch; if it succeeds, IdPManager.login runs from the queue. With NOT_CALLED the same
     * call is answered at once with an UNINITIALIZED login failure.
     */
    private fun processAction(
        activity: Activity,
        apiAction: (suspend () -> Unit),
        callbackFailAction: (suspend () -> Unit)?,
    ) {
        if (initStatus == InitStatus.INIT_SUCCESS) {
            CoroutineScope(Dispatchers.Main).launch apiLaunch@{
                apiAction()
            }
        } else {
            methodQueue.enqueue(apiAction)
            callbackQueue.enqueue(callbackFailAction)
            // INITIALIZING already has a fetch in flight that will drain both queues, so only
            // NOT_CALLED and INIT_FAILURE call getParametersAction.
            if (initStatus != InitStatus.INITIALIZING) {
                getParametersAction(activity)
            }
        }
    }

    /**
     * Returns a login-required error when IdPManager holds no user and null otherwise, so callers
     * can report and return in one ?.apply block.
     */
    internal fun checkIsLogin(): InternalError? {
        val user = IdPManager.user
        if (user == null) {
            return Errors.create(R.string.combo_login_required_error.getStringById())
        }
        return null
    }

    fun purchase(activity: Activity, orderToken: String, purchaseListener: PurchaseListener) {
        LogUtils.d(
            { tag }, {
                " purchase " + " orderToken = $orderToken "
            }
        )
        // The listener is stored before processAction so that both the queued purchase and its
        // UNINITIALIZED failure report to it.
        Callback.setPurchaseListener(purchaseListener)
        processAction(activity,
            {
                StoreManager.purchase(activity, orderToken)
            },
            {
                val error = InitializedError(UNINITIALIZED)
                Callback.onPurchaseFail(InternalError(error))
            }
        )
    }

    /**
     * The argument and login checks sit inside the queued action, so they run only after
     * initialization succeeds; an empty placementId still waits for the fetch before it is
     * rejected.
     */
    fun preloadAd(
        activity: Activity,
        placementId: String,
        scenarioId: String,
        listener: PreloadAdListener,
    ) {
        LogUtils.d(
            { tag }, {
                " preloadAd " + " placementId = $placementId "
            }
        )
        Callback.setPreloadAdListener(listener)
        processAction(activity,
            {
                if (placementId.isEmpty()) {
                    val error = Errors.create(InvalidArgumentsError("placementId"))
                    Callback.onPreloadFail(error)
                    // return@processAction leaves only the lambda, skipping the ad call without
                    // touching either queue.
                    return@processAction
                }
                // The login check comes after the placement check, so when both fail only the
                // argument error is reported.
                checkIsLogin()?.apply {
                    Callback.onPreloadFail(this)
                    return@processAction
                }
                AdsManager.preloadAd(activity, placementId, scenarioId)
            },
            {
                val error = InitializedError(UNINITIALIZED)
                Callback.onPreloadFail(InternalError(error))
            }
        )
    }

    /**
     * Uses the same check order as preloadAd, empty placementId first and missing login second,
     * each reported to the show-ad listener instead of reaching AdsManager.
     */
    fun showAd(activity: Activity, placementId: String, scenarioId: String, listener: ShowAdListener) {
        LogUtils.d(
            { tag }, {
                " showAd " + " placementId = $placementId "
            }
        )
        Callback.setShowAdListener(listener)
        processAction(activity,
            {
                if (placementId.isEmpty()) {
                    val error = Errors.create(InvalidArgumentsError("placementId"))
                    Callback.onShowAdFail(error)
                    return@processAction
                }
                checkIsLogin()?.apply {
                    Callback.onShowAdFail(this)
                    return@processAction
                }
                AdsManager.showAd(activity, placementId, scenarioId)

            },
            {
                val error = InitializedError(UNINITIALIZED)
                Callback.onShowAdFail(InternalError(error))
            }
        )
    }

    /**
     * Stored listener receives either IdPManager's result once initialized or an UNINITIALIZED
     * failure from the callback queue.
     */
    fun login(activity: Activity, loginListener: LoginListener) {
        Callback.setLoginListener(loginListener)
        processAction(activity,
            {
                IdPManager.login(activity)
            },
            {
                val error = InitializedError(UNINITIALIZED)
                Callback.onLoginFail(InternalError(error))
            }
        )
    }

    fun logout(activity: Activity, logoutListener: LogoutListener) {
        Callback.setLogoutListener(logoutListener)
        processAction(activity,
            {
                IdPManager.logout(activity)
            },
            {
                val error = InitializedError(UNINITIALIZED)
                Callback.onLogoutFail(InternalError(error))
            }
        )
    }

    /**
     * Reads IdPManager's current user directly, with no initialization check; null while nobody is
     * logged in.
     */
    fun getLoginInfo(): User? {
        return IdPManager.user
    }

    /**
     * Not routed through processAction, so quit is passed to IdPManager whatever the init status;
     * a call blocked as a double click does not replace the stored listener.
     */
    fun quit(activity: Activity, quitListener: QuitListener) {
        if (UIUtils.isQuickDoubleClick()) {
            LogUtils.w(tag, "quit isQuickDoubleClick")
            return
        }
        Callback.setQuitListener(quitListener)
        IdPManager.quit(activity)
    }

    /**
     * Only stores the listener; no initialization is needed.
     */
    fun registerKickOut(kickOutListener: KickOutListener) {
        Callback.setKickOutListener(kickOutListener)
    }

    fun getGameId(): String {
        return gameId
    }

    fun getDistro(): String {
        return distro
    }

    fun getVersion(): String {
        return SDK_VERSION
    }

    /**
     * Returns GlobalParameters' map as it stands at the time of the call, with no initialization
     * check.
     */
    fun getParameters(): Map<String, Any> {
        return GlobalParameters.parameters
    }

    fun getDeviceId(): String {
        return DeviceUtils.getDeviceId()
    }

    /**
     * Gives an empty string when Variant has no value; getSubvariant does the same.
     */
    fun getVariant(): String {
        return Variant.getVariant() ?: ""
    }

    fun getSubvariant(): String {
        return Variant.getSubvariant() ?: ""
    }

    fun getAvailableShareTargets(): ArrayList<ShareTarget> {
        return ShareManager.getAvailableShareTargets()
    }

    /**
     * Goes through the init queue like purchase, so sharing waits for a successful parameter
     * fetch.
     */
    fun share(activity: Activity, options: ShareOptions, shareListener: ShareListener) {
        Callback.setShareListener(shareListener)
        processAction(activity,
            {
                ShareManager.share(activity, options)
            },
            {
                val error = InitializedError(UNINITIALIZED)
                Callback.onShareFail(InternalError(error))
            }
        )
    }

    /**
     * Called from the configuration success path at attach time; each manager receives its own map
     * from the module lists that ModuleLoader builds.
     */
    private fun loadModules(modules: List<String>) {
        ModuleLoader.initModuleList(modules) { moduleMaps ->
            LifeCycleManager.loadModules(moduleMaps.lifeCycleMap)
            IdPManager.loadModules(moduleMaps.idPMap)
            StoreManager.loadModules(moduleMaps.storeMap)
            AnalyticsManager.loadModules(moduleMaps.analyticsMap)
            ErrorTrackingManager.loadModules(moduleMaps.errorTrackingMap)
            AdsManager.loadModules(moduleMaps.adMap)
            ShareManager.loadModules(moduleMaps.shareMap)
            PushManager.loadModules(moduleMaps.pushMap)
        }
    }

    /**
     * The distro parameter and Combo.distro hold the same value here, since the only caller passes
     * the field itself.
     */
    private fun setupManagers(activity: Activity, setupOptions: SetupOptions, distro: String) {
        IdPManager.setup(activity, gameId)
        ErrorTrackingManager.setup(activity, Combo.distro)
        AnalyticsManager.setup(activity, setupOptions.extra.convertThinkingDataDistinctId())
        StoreManager.setup(activity, StoreParameters(setupOptions.endpoint, gameId, setupOptions.publishableKey, distro))
        AdsManager.setup(activity, setupOptions.extra.convertThinkingDataDistinctId())
        PushManager.setup(activity, distro)
        AnnouncementsManager.setup(activity, setupOptions.gameId, distro)
        ComplainManager.setup(activity, setupOptions.gameId)
        LanguageManager.setup(activity)
        // Files are loaded before the server check; onResume repeats checkAndStartServer for each
        // resumed activity.
        LocalServerManager.loadFiles(activity)
        LocalServerManager.checkAndStartServer(activity)
    }

    /**
     * Delivered through Bus, which only works while this object is registered, from
     * onApplicationCreate or the latest onCreate until onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSetupSuccess(event: SetupSuccessMessage) {
        LogUtils.i({ tag }, {
            "onSetupSuccess"
        })
        // Reports distro, game id, SDK version and the analytics super properties; autoContext is
        // the base context stored in onApplicationAttachBaseContext.
        Callback.onSetupSuccess(
            Combo.distro,
            getGameId(),
            SDK_VERSION,
            AnalyticsManager.getThinkingDataSuperProperties(ApplicationContextProvider.autoContext!!)) // Success 时一定会有 context
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSetupFail(event: SetupFailMessage) {
        LogUtils.e({ tag }, {
            "onSetupFail = " + event.error
        })
        // Event failures go to the same setup listener that receives argument and configuration
        // failures.
        Callback.onSetupFail(event.error)
    }

    /**
     * True when either the identity manager or the store manager supports the feature; the store
     * manager is asked only when the identity manager says no.
     */
    fun isFeatureAvailable(feature: Feature): Boolean {
        return IdPManager.isFeatureAvailable(feature) ||
            StoreManager.isFeatureAvailable(feature)
    }

    /**
     * Not gated by initialization; the listener is stored and the request goes straight to
     * IdPManager.
     */
    fun updateGame(activity: Activity, options: UpdateGameOptions, listener: UpdateGameListener) {
        Callback.setUpdateGameListener(listener)
        IdPManager.updateGame(activity, options)
    }

    fun contactSupport(activity: Activity) {
        IdPManager.contactSupport(activity)
    }

    fun reportCreateRole(roleInfo: RoleInfo) {
        IdPManager.reportCreateRole(roleInfo)
    }

    fun reportEnterGame(roleInfo: RoleInfo) {
        IdPManager.reportEnterGame(roleInfo)
    }

    /**
     * Launched on the main dispatcher with no initialization check; the result goes to the given
     * listener directly rather than through Callback.
     */
    fun getDownloadUrl(listener: DownloadUrlListener) {
        CoroutineScope(Dispatchers.Main).launch {
            GamerManager.getDownloadUrl(listener)
        }
    }

    /**
     * Opens the app details screen for the calling app; for a package named com.example.game the
     * intent data is package:com.example.game. It is started through startSafeActivity.
     */
    fun openAppSettings(context: Context) {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val packageName = context.packageName

        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        context.startSafeActivity(intent)
    }

    fun openGameUrl(activity: Activity, url: GameUrl) {
        GameUrlHelper.openGameUrl(activity, url)
    }

    fun openShortLink(
        activity: Activity,
        shortLink: String,
        gameData: Map<String, String>,
        listener: OpenShortLinkListener,
    ) {
        Callback.setOpenShortLinkListener(listener)
        // The result lambda forwards GamerManager's outcome to the stored listener; the failure
        // lambda runs only when initialization does not succeed.
        processAction(activity,
            {
                GamerManager.openShortLink(activity, shortLink, gameData) { result ->
                    Callback.onOpenShortLinkResult(result)
                }
            },
            {
                val error = InitializedError(UNINITIALIZED)
                Callback.onOpenShortLinkFail(InternalError(error))
            },
        )
    }

    fun checkAnnouncements(
        activity: Activity,
        profile: String?,
        level: Int?,
        listener: CheckAnnouncementsListener,
    ) {
        Callback.setCheckAnnouncementsListener(listener)
        // Nullable profile and level are passed to AnnouncementsManager unchanged once
        // initialization succeeds.
        processAction(activity,
            {
                AnnouncementsManager.checkAnnouncements(activity, profile, level)
            },
            {
                val error = InitializedError(UNINITIALIZED)
                Callback.onCheckAnnouncementsFail(InternalError(error))
            },
        )
    }

    fun openAnnouncements(
        activity: Activity,
        profile: String?,
        level: Int?,
        width: Int?,
        height: Int?,
        listener: OpenAnnouncementsListener,
    ) {
        Callback.setOpenAnnouncementsListener(listener)
        processAction(activity,
            {
                // Width and height may be null and are passed on unchanged with profile and level.
                AnnouncementsManager.openAnnouncements(activity, profile, level, width, height)
            },
            {
                val error = InitializedError(UNINITIALIZED)
                Callback.onOpenAnnouncementsFail(InternalError(error))
            },
        )
    }

    fun promoPseudoPurchase(activity: Activity, amount: Int) {
        // Goes straight to analytics with no initialization or login check.
        AnalyticsManager.promoPseudoPurchase(amount)
    }

    /**
     * Not queued behind initialization; only the login check runs, and a missing user is reported
     * to the complain listener before ComplainManager is reached.
     */
    fun complain(activity: Activity, options: ComplainOptions, listener: ComplainListener) {
        Callback.setComplainListener(listener)
        checkIsLogin()?.apply {
            Callback.onComplainFail(this)
            return
        }

        ComplainManager.complain(activity, options)
    }

    fun resetGuest(activity: Activity): Boolean {
        return IdPManager.resetGuest(activity)
    }

    fun redeemGiftCode(
        activity: Activity,
        options: RedeemGiftCodeOptions,
        listener: RedeemGiftCodeListener,
    ) {
        // Same pattern as complain: the listener is stored first, then a missing user ends the
        // call with a failure, otherwise GiftCodeManager handles it at once.
        Callback.setRedeemGiftCodeListener(listener)
        checkIsLogin()?.apply {
            Callback.onRedeemGiftCodeFail(this)
            return
        }
        GiftCodeManager.redeemGiftCode(activity, options)
    }

    fun setLanguagePreference(activity: Activity, languagePreference: LanguagePreference) {
        LanguageManager.setLanguagePreference(activity, languagePreference)
    }

    fun getLanguagePreference(activity: Activity): LanguagePreference {
        return LanguageManager.getLanguagePreference()
    }

    fun getLanguageCode(): String {
        return LanguageManager.getLanguageCode()
    }

    fun getUserId(): String {
        // Empty string when IdPManager has no account object.
        return IdPManager.getPrivetecAccount()?.getUserId() ?: ""
    }

    fun manageAccount(activity: Activity): Unit? {
        // Returns null when there is no account and Unit when the request was passed on, so the
        // caller can tell the two apart; changePassword and deleteAccount work the same way.
        return IdPManager.getPrivetecAccount()?.manageAccount(activity)
    }

    fun changePassword(activity: Activity): Unit? {
        return IdPManager.getPrivetecAccount()?.changePassword(activity)
    }

    fun deleteAccount(activity: Activity): Unit? {
        return IdPManager.getPrivetecAccount()?.deleteAccount(activity)
    }
    /*****ILifeCycle********************************************************************/

    override fun onApplicationAttachBaseContext(base: Context) {
        // Stored first, because the configuration below receives the same base context and
        // onSetupSuccess later reads this value.
        ApplicationContextProvider.autoContext = base
        // runBlocking keeps attach from returning until the block completes, so whatever the
        // configuration callbacks set inside it (distro, parameters, modules, variant or
        // setupError) is in place before onApplicationCreate.
        runBlocking {
            val configuration = Configuration()
            configuration.setup(base, { configurationInfo ->
                distro = configurationInfo.distro
                GlobalParameters.init(base, configurationInfo.parameters)
                loadModules(configurationInfo.modules)
                Variant.init(base, configurationInfo.variantMode)
            }, { error ->
                setupError = error
            })
        }
    }

    override fun onApplicationCreate(application: Application) {
        // Registering here lets setup result events reach Combo even before the first activity's
        // onCreate registers it again.
        Bus.register(this)
        ToastUtils.init(application)
        // DeviceUtils is set up only when the EULA is already agreed; onCreate repeats this check
        // for each activity, so a later agreement takes effect at the next onCreate.
        initWithEulaAgreed(application)
        LifeCycleManager.onApplicationCreate(application)
    }

    private fun initWithEulaAgreed(context: Context) {
        if (!Eula.isAgree()) {
            LogUtils.d(
                { tag }, { "initWithEulaAgreed skipped. User hasn't agreed to EULA." }
            )
            return
        }

        DeviceUtils.init(context)
    }

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        // onDestroy unregisters Combo and its managers, so a recreated activity registers them again.
        Bus.register(this)
        Bus.register(IdPManager)
        Bus.register(StoreManager)
        Bus.register(AdsManager)
        Bus.register(ShareManager)
        initWithEulaAgreed(activity)
        // Binds the loading dialog to the newest created activity; onDestroy releases it.
        LoadingDialogUtil.setup(activity)
        GameOrientationUtil.saveGameOrientation(activity)
        LifeCycleManager.onCreate(activity, savedInstanceState)
    }

    override fun onStart(activity: Activity) {
        LifeCycleManager.onStart(activity)
    }

    override fun onRestart(activity: Activity) {
        LifeCycleManager.onRestart(activity)
    }

    override fun onResume(activity: Activity) {
        LifeCycleManager.onResume(activity)
        // Checked on every resume, so a server stopped in onDestroy is started again when an
        // activity resumes.
        LocalServerManager.checkAndStartServer(activity)
    }

    override fun onPause(activity: Activity) {
        LifeCycleManager.onPause(activity)
    }

    override fun onStop(activity: Activity) {
        LifeCycleManager.onStop(activity)
    }

    override fun onDestroy(activity: Activity) {
        // Only Combo is unregistered from Bus here; the four managers registered in onCreate get
        // their own onDestroy calls below.
        Bus.unregister(this)
        LoadingDialogUtil.destroy()
        LifeCycleManager.onDestroy(activity)
        IdPManager.onDestroy()
        StoreManager.onDestroy()
        AdsManager.onDestroy()
        ShareManager.onDestroy()
        // Stops the local server that setupManagers or onResume started.
        LocalServerManager.stopServer()
    }

    override fun onNewIntent(activity: Activity, intent: Intent?) {
        LifeCycleManager.onNewIntent(activity, intent)
    }

    override fun onSaveInstanceState(activity: Activity, outState: Bundle) {
        LifeCycleManager.onSaveInstanceState(activity, outState)
    }

    override fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle) {
        LifeCycleManager.onRestoreInstanceState(activity, savedInstanceState)
    }

    override fun onConfigurationChanged(
        activity: Activity,
        newConfig: android.content.res.Configuration,
    ) {
        LifeCycleManager.onConfigurationChanged(activity, newConfig)
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        LifeCycleManager.onActivityResult(activity, requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        LifeCycleManager.onRequestPermissionsResult(
            activity,
            requestCode,
            permissions,
            grantResults
        )
    }

    override fun onBackPressed(activity: Activity) {
        LifeCycleManager.onBackPressed(activity)
    }

    override fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean) {
        LifeCycleManager.onWindowFocusChanged(activity, hasFocus)
    }

    override fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent?) {
        LifeCycleManager.onKeyDown(activity, keyCode, event)
    }

    /**
     * NOT_CALLED moves to INITIALIZING, which ends in INIT_SUCCESS or INIT_FAILURE, or back in
     * NOT_CALLED when setup fails its checks. INIT_FAILURE can go back to INITIALIZING through
     * processAction. INIT_SUCCESS is never left.
     */
    private enum class InitStatus {
        NOT_CALLED,
        INITIALIZING,
        INIT_SUCCESS,
        INIT_FAILURE
    }
}
