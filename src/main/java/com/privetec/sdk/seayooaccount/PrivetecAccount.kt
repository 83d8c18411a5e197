/*
 * Connects the account module to the host SDK's identity-provider, account and lifecycle
 * contracts, and passes nearly every call on to the AccountApi singleton. onCreate registers this
 * object on the event bus, initializes AccountApi and starts quick-login initialization, whose
 * completion callback signals a channel. setup then waits on that channel in a main-thread
 * coroutine before it reports setup success and sets up captcha. So setup can run before
 * quick-login initialization finishes without losing the signal. onDestroy unregisters from the
 * bus.
 */
package com.privetec.sdk.seayooaccount

import android.app.Activity
import android.os.Bundle

import com.privetec.sdk.combo.interfaces.IIdP
import com.privetec.sdk.combo.interfaces.ILifeCycle
import com.privetec.sdk.combo.interfaces.IPrivetecAccount
import com.privetec.sdk.combo.interfaces.IdPParameters
import com.privetec.sdk.combo.model.DeleteLoginInfoMessage
import com.privetec.sdk.combo.model.Feature
import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.setupSuccess
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.SharePreferenceUtils
import com.privetec.sdk.seayooaccount.manager.QuickLoginManager
import com.privetec.sdk.seayooaccount.network.HttpProxy
import com.privetec.sdk.seayooaccount.support.AccountApi
import com.privetec.sdk.seayooaccount.support.CaptchaManager
import com.privetec.sdk.seayooaccount.support.getLastPrivetecAccount

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PrivetecAccount : IPrivetecAccount, IIdP, ILifeCycle {

    private val tag = "PrivetecAccount#"
    /**
     * CONFLATED keeps at most one pending signal, so trySend succeeds even before setup starts
     * receiving, and repeated completions collapse into one.
     */
    private val quickLoginInitChannel = Channel<Unit>(Channel.CONFLATED)

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        super<ILifeCycle>.onCreate(activity, savedInstanceState)
        //初始化账号基础设施
        Bus.register(this)
        AccountApi.getInstance().init(activity)
        //初始化快速验证服务
        QuickLoginManager.init(activity) {
            LogUtils.i(tag, "quick login init complete")
            quickLoginInitChannel.trySend(Unit)
        }
    }

    override fun setup(activity: Activity, idPParameters: IdPParameters) {
        HttpProxy.init(idPParameters.gameId)
        AccountApi.getInstance().setAccountListener(PrivetecListener())
        // This suspends until quick-login initialization signals; if that callback never fires,
        // setupSuccess is never posted. Each receive consumes the one signal, so a second setup
        // call would wait for a new one.
        CoroutineScope(Dispatchers.Main).launch {
            quickLoginInitChannel.receive()
            Bus.setupSuccess()
            CaptchaManager.setup(activity)
        }
    }

    override fun login(activity: Activity) {
        AccountApi.getInstance().login(activity)
    }

    override fun switchAccount(activity: Activity) {
        AccountApi.getInstance().switch(activity)
    }

    override fun logout(activity: Activity) {
        AccountApi.getInstance().logout(activity)
    }

    override fun getUserId(): String? {
        return AccountApi.getInstance().cacheCurAccount?.user?.userId
    }

    override fun manageAccount(activity: Activity) {
        // manageAccount, changePassword and deleteAccount open the same token web view and differ
        // only in this second argument, with null here and a page name in the other two.
        AccountApi.getInstance().openLoginWithTokenWebView(activity, null)
    }

    override fun changePassword(activity: Activity) {
        AccountApi.getInstance().openLoginWithTokenWebView(activity, "change_password")
    }

    override fun deleteAccount(activity: Activity) {
        AccountApi.getInstance().openLoginWithTokenWebView(activity, "delete_account")
    }

    override fun contactSupport(activity: Activity) {
        AccountApi.getInstance().openContactSupportWebView(activity)
    }

    // 配置参数：账号禁用 sdk 内 api
    private fun getPrivetecAccountDisableSDKApi(): Boolean {
        return GlobalParameters.getBooleanValue("privetec_account_disable_sdk_api")
    }

    /**
     * Only two features get a real answer and every other feature reports false; PRIVETEC_ACCOUNT
     * counts as available unless the global flag is true.
     */
    override fun isFeatureAvailable(feature: Feature): Boolean {
        return when (feature) {
            Feature.CONTACT_SUPPORT -> {
                AccountApi.getInstance().isSupportContact()
            }
            Feature.PRIVETEC_ACCOUNT -> {
                !getPrivetecAccountDisableSDKApi()
            }
            else -> false
        }
    }

    override fun linkAccount(credential: Credential) {
        AccountApi.getInstance().linkAccount(credential)
    }

    /**
     * This is read from shared preferences on every access and is not cached in this object.
     */
    override val lastCredential: Credential? get() {
        return SharePreferenceUtils.getLastPrivetecAccount()
    }

    /**
     * Delivered on the main thread, and only while this object is registered, from onCreate until
     * onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    internal fun onDeleteLoginInfo(message: DeleteLoginInfoMessage) {
        LogUtils.d(
            { tag },
            { "onDeleteLoginInfo called.externalId:" + message.externalId }
        )
        AccountApi.getInstance().onDeleteLoginInfoById(message.externalId)
    }

    override fun onDestroy(activity: Activity) {
        Bus.unregister(this)
    }

    override val version: String get() = "2.5.0"
}
