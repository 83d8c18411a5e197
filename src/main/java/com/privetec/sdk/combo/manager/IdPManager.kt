/*
 * Owns the login session across the IdP modules, which post their results on Bus. A posted
 * Credential starts signIn, which records its IdP as lastIdP, shows the loading dialog and signs
 * in on the main thread. The outcome comes back through signInSuccess or signInFail and ends in
 * loginSuccess, a retry routine or a return to login. user and lastIdP are the shared state: user
 * is cleared on logout or account switch, and lastIdP picks the module for logout and backToLogin.
 * loadModules has to come before setup, and setup before login.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity
import android.os.Handler
import android.os.Looper

import com.privetec.sdk.combo.Callback
import com.privetec.sdk.combo.interfaces.IIdP
import com.privetec.sdk.combo.interfaces.IPrivetecAccount
import com.privetec.sdk.combo.interfaces.IdPParameters
import com.privetec.sdk.combo.model.CheckIdentityExistsMessage
import com.privetec.sdk.combo.model.Feature
import com.privetec.sdk.combo.model.KickOutMessage
import com.privetec.sdk.combo.model.LinkAccountMessage
import com.privetec.sdk.combo.model.LoginEvent
import com.privetec.sdk.combo.model.LoginCancelMessage
import com.privetec.sdk.combo.model.LoginFailMessage
import com.privetec.sdk.combo.model.LogoutFailMessage
import com.privetec.sdk.combo.model.LogoutSuccessMessage
import com.privetec.sdk.combo.model.Module
import com.privetec.sdk.combo.model.QuitFailMessage
import com.privetec.sdk.combo.model.QuitSuccessMessage
import com.privetec.sdk.combo.model.RegisterEvent
import com.privetec.sdk.combo.model.RoleInfo
import com.privetec.sdk.combo.model.SwitchAccountSuccessMessage
import com.privetec.sdk.combo.model.UIMode
import com.privetec.sdk.combo.model.UpdateGameFailMessage
import com.privetec.sdk.combo.model.UpdateGameOptions
import com.privetec.sdk.combo.model.UpdateGameSuccessMessage
import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.model.account.IdP
import com.privetec.sdk.combo.model.account.PrivetecCredential
import com.privetec.sdk.combo.model.account.TapTapCredential
import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.NetWorkError
import com.privetec.sdk.combo.model.error.cause.ServerError
import com.privetec.sdk.combo.model.error.matched
import com.privetec.sdk.combo.networking.ServerErrorResponse
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.LoadingDialogUtil
import com.privetec.sdk.combo.utils.logoutSuccess
import com.privetec.sdk.combo.view.ActivationCodeDialog
import com.privetec.sdk.combo.view.FangchenmiAlertDialog
import com.privetec.sdk.combo.view.GlobalLoginDialog
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.safelyShow

import java.lang.ref.WeakReference
import java.util.EnumMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Login through the loaded IdP modules: a module reports its login over Bus, this object signs the
 * credential in with the Combo server and reports the result to Callback.
 */
object IdPManager {

    /**
     * Held weakly so the activity is not kept alive. Actions are skipped once it has been
     * collected.
     */
    private var cacheActivity: WeakReference<Activity>? = null

    /**
     * Replaced whole by loadModules. EnumMap keeps Module order, so every forEach and any below
     * visits the modules in that order.
     */
    internal var idPMap: EnumMap<Module, IIdP> = EnumMap(Module::class.java)

    /** The signed-in user; null until a sign-in succeeds and again after logout. */
    var user: User? = null

    /** The IdP of the latest sign-in: logout and backToLogin go through its module. */
    private var lastIdP: IdP? = null

    /** The anti-addiction dialog on screen, so a kick-out reuses it instead of opening another. */
    internal var fangchenmiDialog: FangchenmiAlertDialog? = null

    /**
     * Bound to the main looper, so kickOutRunnable runs on the main thread.
     */
    internal val handler = Handler(Looper.getMainLooper())

    /**
     * onLogoutSuccess removes it, so a pending run is dropped once the user logs out.
     */
    internal val kickOutRunnable = Runnable {
        CoroutineScope(Dispatchers.Main).launch { showFangchenmiKickOutDialog() }
    }

    internal fun loadModules(idPMap: EnumMap<Module, IIdP>) {
        this.idPMap = idPMap
    }

    fun setup(activity: Activity, gameId: String) {
        attach(activity)
        // Every loaded module gets the same IdPParameters holding only the game id; with no
        // module, only the activity is kept.
        idPMap.values.forEach { it.setup(activity, IdPParameters(gameId)) }
    }

    /** Keeps the activity of the latest call for withActivity. */
    private fun attach(activity: Activity) {
        cacheActivity = WeakReference(activity)
    }

    fun onDestroy() {
        LogUtils.d(IdPOnDestroyTag, OnDestroyUnregisterMessage)
        Bus.unregister(this)
    }

    fun withActivity(activityAction: (Activity) -> Unit) {
        // Also does nothing before the first attach.
        cacheActivity?.get()?.let(activityAction)
    }

    fun login(activity: Activity) {
        attach(activity)
        val uiMode = GlobalParameters.sdkUiMode
        LogUtils.d(LoginLogTag, LoginUiModeMessage(uiMode))
        when (uiMode) {
            // CHINA uses the PRIVETEC_ACCOUNT module when it is loaded, else the first module in
            // Module order, and does nothing with none. GLOBAL shows GlobalLoginDialog with the
            // first lastCredential any module holds, or null.
            UIMode.CHINA -> (idPMap[Module.PRIVETEC_ACCOUNT] ?: idPMap.values.firstOrNull())?.login(activity)
            UIMode.GLOBAL -> GlobalLoginDialog.show(activity, idPMap.values.firstNotNullOfOrNull { it.lastCredential })
        }
    }

    fun login(idp: IdP) {
        // Uses the activity from the latest attach instead of taking one.
        withActivity(LoginActivityAction(idp))
    }

    /** True also when no module for idp is loaded. */
    fun disableLogin(idp: IdP): Boolean {
        return idPMap[idp.toModule()]?.disableLogin() ?: true
    }

    /**
     * So an IdP with no loaded module counts as unavailable.
     */
    fun isIdpAvailable(idp: IdP): Boolean = !disableLogin(idp)

    fun logout(activity: Activity) {
        attach(activity)
        LogUtils.d(LogoutStartTag, LogoutCalledMessage)
        LogUtils.d(LogoutStartTag, LogoutLastIdpMessage(lastIdP))
        // lastIdP comes from the latest signIn and is null before any sign-in.
        val iIdP = lastIdP?.let { idPMap[it.toModule()] }
        // Without a module the logout is what IIdP.logout does by default.
        if (iIdP != null) iIdP.logout(activity) else Bus.logoutSuccess()
        LogUtils.d(LogoutEndTag) { "logout end" }
    }

    fun quit(activity: Activity) {
        attach(activity)
        LogUtils.d(quitTag, quitLog)
        // Every module is asked to quit; onQuit and onQuitFail below report what then arrives on
        // Bus.
        idPMap.values.forEach { it.quit(activity) }
    }

    fun contactSupport(activity: Activity) {
        // Unlike the other entry points, this does not attach the activity.
        idPMap.values.forEach { it.contactSupport(activity) }
    }

    fun updateGame(activity: Activity, options: UpdateGameOptions) {
        attach(activity)
        idPMap.values.forEach { it.updateGame(activity, options) }
    }

    fun resetGuest(activity: Activity): Boolean {
        // any stops at the first module that returns true, so later modules are not asked.
        return idPMap.values.any { it.resetGuest(activity) }
    }

    fun reportCreateRole(roleInfo: RoleInfo) {
        LogUtils.i(reportCreateRoleTag, ReportCreateRoleLog(roleInfo))
        idPMap.values.forEach { it.reportCreateRole(roleInfo) }
    }

    fun reportEnterGame(roleInfo: RoleInfo) {
        LogUtils.i(reportEnterGameTag, ReportEnterGameLog(roleInfo))
        idPMap.values.forEach { it.reportEnterGame(roleInfo) }
    }

    fun isFeatureAvailable(feature: Feature): Boolean {
        // True when at least one module supports the feature; false with no modules loaded.
        return idPMap.values.any { it.isFeatureAvailable(feature) }
    }

    fun getPrivetecAccount(): IPrivetecAccount? {
        // null when that module is not loaded or does not implement IPrivetecAccount.
        return idPMap[Module.PRIVETEC_ACCOUNT] as? IPrivetecAccount
    }

    fun getModuleVersionNames(): Map<String, String> {
        val moduleVersions = mutableMapOf<String, String>()
        // Keyed by Module.moduleName; the map is empty when no module is loaded.
        idPMap.forEach { (key, idp) ->
            moduleVersions[key.moduleName] = idp.version
        }
        return moduleVersions
    }

    private fun setLastIdp(lastIdp: String) {
        LogUtils.d(IdPManagerTag, SetLastIdpMessage(lastIdp))
        // Overwritten by every sign-in attempt, including failed ones, because signIn calls this
        // first.
        lastIdP = IdP.fromDomain(lastIdp)
    }

    // region sign-in

    fun signIn(credential: Credential, successAction: (User) -> Unit) {
        setLastIdp(credential.idp)
        // signInCompletion is what dismisses this dialog.
        LoadingDialogUtil.show()
        // A fresh main-thread scope is made for each call, and successAction is passed on with the
        // credential.
        CoroutineScope(Dispatchers.Main).launch { signInCoroutine(credential, successAction) }
    }

    /** Tells the module that produced the credential how its sign-in ended. */
    fun signInCompletion(isSucceed: Boolean, credential: Credential, error: InternalError? = null) {
        LogUtils.d(SignInDoneTag) { "signInCompletion isSucceed = $isSucceed" }
        // Dismissed even when no module matches the credential's IdP.
        LoadingDialogUtil.dismiss()
        // The module is found from the credential's own idp, not from lastIdP.
        IdP.fromDomain(credential.idp)?.let { idPMap[it.toModule()] }
            ?.signInCompletion(isSucceed, credential, error)
    }

    /**
     * The welcome dialog only knows Privetec and TapTap accounts (its icon and name); any other
     * login is reported at once.
     */
    fun signInSuccess(credential: Credential) {
        when (credential) {
            is PrivetecCredential, is TapTapCredential -> showWelcomeUserDialog(credential)
            else -> loginSuccess()
        }
    }

    /** Server and network errors offer a retry of the same sign-in; a refused credential goes back to login. */
    fun signInFail(error: InternalError, credential: Credential) {
        if (error.isServerSide()) {
            // The server routine gets the error message and a RetrySignIn for the same credential;
            // every other error goes to the client routine with the error itself.
            SignFailServerErrorRoutine(error.errorMsg, RetrySignIn(credential, error)).run()
        } else {
            SignFailClientErrorRoutine(error, credential).run()
        }
    }

    /** A failed request, or a 5xx answer (ComboClient keeps the status in ServerErrorResponse). */
    private fun InternalError.isServerSide(): Boolean {
        val statusCode = ((cause as? ServerError)?.cause as? ServerErrorResponse)?.statusCode
        // Examples: NetWorkError gives true; ServerError with status 503 gives true and with 401
        // gives false. A ServerError without a ServerErrorResponse has no status, counts as 500
        // and gives true. Any other error gives false.
        return matched(NetWorkError::class.java) || (matched(ServerError::class.java) && (statusCode ?: 500) >= 500)
    }

    /** Runs onDone at once unless the signed-in user must first enter an activation code. */
    fun showActivationCodeDialog(onDone: () -> Unit) {
        // Copied to a local because user is a mutable property, and the smart cast after the check
        // needs a stable value.
        val user = user
        if (user?.activationRequired != true) {
            onDone()
            return
        }
        // When activation is required, running onDone is left to the dialog instead of happening
        // here.
        withActivity { activity ->
            ActivationCodeDialog(activity, user.activationTicket, onDone, BackToLogin).safelyShow()
        }
    }

    fun showWelcomeUserDialog(credential: Credential) {
        WelcomeUserDialogRoutine(credential).run()
    }

    fun loginSuccess() {
        LogUtils.d(LoginSuccessLogTag, LoginSuccessUserMessage)
        // With no user, nothing is reported or posted.
        user?.let {
            Callback.onLoginSuccess(it)
            // Tracked after the callback: a new user's first login is also its registration.
            if (it.isNewUser) Bus.post(RegisterEvent(it.comboId, it.idp))
            Bus.post(LoginEvent(it.comboId, it.idp))
        }
    }

    fun backToLogin(activity: Activity) {
        // Any other lastIdP, including null, restarts the full login for the current UI mode.
        if (lastIdP == IdP.PRIVETEC_ACCOUNT) {
            LogUtils.d(BackToLoginPrivetecTag, BackToLoginPrivetecMessage)
            // Switching turns auto-login off, so the account whose sign-in failed is not reused.
            idPMap[Module.PRIVETEC_ACCOUNT]?.switchAccount(activity)
        } else {
            LogUtils.d(BackToLoginThirdIdpTag, BackToLoginThirdIdpMessage)
            login(activity)
        }
    }

    // endregion

    // region linking

    fun linkAccount(credential: Credential) {
        // Only the PRIVETEC_ACCOUNT module links accounts; without it this does nothing.
        idPMap[Module.PRIVETEC_ACCOUNT]?.linkAccount(credential)
    }

    fun linkIdentity(user: User, credential: Credential, linkCredential: Credential) {
        // The loading dialog is shown here, and linkIdentityAndReport runs in a fresh main-thread
        // scope.
        LoadingDialogUtil.show()
        CoroutineScope(Dispatchers.Main).launch { linkIdentityAndReport(user, linkCredential, credential) }
    }

    fun linkIdentityFail(user: User, error: InternalError, credential: Credential, linkCredential: Credential) {
        // Same split as signInFail. Server and network errors get the retry routine with the link
        // arguments. Any other error shows RetryLoginDialog on the attached activity, if one is
        // still held.
        if (error.isServerSide()) {
            SignFailServerErrorRoutine(error.errorMsg, LinkIdentityRetry(user, credential, linkCredential)).run()
        } else {
            withActivity(RetryLoginDialog(error))
        }
    }

    // endregion

    fun setKickOut(dialog: FangchenmiAlertDialog) {
        // Only installs the button listener; showing the dialog is left to the caller.
        dialog.setKnowBtnClickListener(SetKickOutListener())
    }

    // region Bus subscribers

    /** Bus.loginSuccess posts the module's Credential itself. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccess(credential: Credential) {
        // Every Credential on Bus starts a sign-in, with ShowActivationCodeAction for that
        // credential as the success action.
        LogUtils.d(onLoginSuccessTag, OnLoginSuccessLog(credential))
        signIn(credential, ShowActivationCodeAction(credential))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginFail(event: LoginFailMessage) {
        LogUtils.d(onLoginFailTag) { "onLoginFail ${event.error}" }
        // Passed straight to the game; no sign-in state changes.
        Callback.onLoginFail(event.error)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginCancel(event: LoginCancelMessage) {
        LogUtils.d(OnLoginCancelTag) { "onLoginCancel ${event.loginError}" }
        // A cancel is reported as a login failure carrying the event's loginError.
        Callback.onLoginFail(event.loginError)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginKickOut(event: KickOutMessage) {
        LogUtils.d(onLoginKickOutTag, OnLoginKickOutLog(event))
        // shouldExit is passed through, and user is not cleared here.
        Callback.onKickOut(event.shouldExit)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutSuccess(event: LogoutSuccessMessage) {
        LogUtils.d(onLogoutSuccessTag) { "onLogoutSuccess" }
        // comboId is read before user is cleared, so the game learns who logged out; it is an
        // empty string when nobody was signed in.
        val comboId = user?.comboId ?: ""
        user = null
        // Drops any pending kick-out, so it cannot show after logout.
        handler.removeCallbacks(kickOutRunnable)
        Callback.onLogout(comboId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutFail(event: LogoutFailMessage) {
        LogUtils.d(onLogoutFailTag) { "onLogoutFail ${event.error}" }
        // user stays set when logout fails.
        Callback.onLogoutFail(event.error)
    }

    /** A module switched its account: the signed-in user is gone, as after a logout. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchAccountSuccess(event: SwitchAccountSuccessMessage) {
        LogUtils.d(onSwitchAccountSuccessTag, onSwitchAccountSuccessLog)
        // Reuses the logout path, so the game gets onLogout with the old comboId and any pending
        // kick-out is dropped.
        onLogoutSuccess(LogoutSuccessMessage())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuit(event: QuitSuccessMessage) {
        LogUtils.d(onQuitTag, onQuitLog)
        Callback.onQuit()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuitFail(event: QuitFailMessage) {
        LogUtils.d(onQuitFailTag, OnQuitFailLog(event))
        Callback.onQuitFail(event.error)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateGameSuccess(event: UpdateGameSuccessMessage) {
        LogUtils.d(onUpdateGameSuccessTag, onUpdateGameSuccessLog)
        Callback.onUpdateGameSuccess()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateGameFail(event: UpdateGameFailMessage) {
        LogUtils.d(onUpdateGameFailTag, OnUpdateGameFailLog(event))
        Callback.onUpdateGameFail(event.error)
    }

    /** An IdP module asks whether its account already has a Combo identity: sign in, or link. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    internal fun onCheckIdentityExists(message: CheckIdentityExistsMessage) {
        // The dialog goes up before the check, which runs in a fresh main-thread scope with the
        // credential's IdP domain, the external id and the credential.
        LoadingDialogUtil.show()
        CoroutineScope(Dispatchers.Main).launch {
            identityExistsCheck(message.credential.idp, message.externalId, message.credential)
        }
    }

    /** The Privetec account to link linkCredential to has logged in. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLinkAccount(message: LinkAccountMessage) {
        // Signs in with the account's own credential, and SignInAndLinkIdentityHandler, built from
        // both credentials, is the success action.
        signIn(message.credential, SignInAndLinkIdentityHandler(message.credential, message.linkCredential))
    }

    // endregion
}
