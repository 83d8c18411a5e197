/*
 * Keeps one process-wide account state and routes the game's login, switch, logout, linking and
 * web-page requests to the account screens, quick login and the history database. init stores a
 * weak reference to the game activity. Later calls such as showDeleteDialog and linkAccount use
 * that reference, so before init, or after the activity is collected, they open nothing. Cached
 * fields hold the last history account, the current login result and a pending link result. login
 * reads history on an IO coroutine and then picks a screen on the main thread, while switch and
 * logout first turn off the auto-login preference.
 */
package com.privetec.sdk.seayooaccount.support

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.startWebContentActivity
import com.privetec.sdk.combo.view.AlertDialog
import com.privetec.sdk.core.utils.SharePreferenceUtils
import com.privetec.sdk.core.utils.safelyShow
import com.privetec.sdk.seayooaccount.AccountNotifyListener
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.entity.HistoryAccount
import com.privetec.sdk.seayooaccount.entity.LinkSuccessResult
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.manager.QuickLoginManager
import com.privetec.sdk.seayooaccount.utils.HistoryAccountDB
import com.privetec.sdk.seayooaccount.utils.autoLogin
import com.privetec.sdk.seayooaccount.view.PrivetecAccountActivity
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class AccountApi {

    /**
     * Set through setAccountListener. logout reports onLogoutSuccess to it and stays silent while
     * it is null.
     */
    internal var accountNotifyListener: AccountNotifyListener? = null

    /**
     * Written by login from the history database on an IO thread. When it is non-null, login opens
     * the switch-account screen instead of a fresh login.
     */
    internal var cacheLastLoggedInAccount: HistoryAccount? = null

    /**
     * Cleared here only by logout. Its user id and token feed the login-with-token URL.
     */
    internal var cacheCurAccount: LoginSuccessResult? = null

    /**
     * Replaced by linkAccount with a result that holds the credential and a null first argument.
     */
    internal var linkSuccessResult: LinkSuccessResult? = null


    /**
     * Weak, so the cached activity can still be garbage collected. get() may then return null, and
     * the dependent calls skip their work.
     */
    private var cacheActivity: WeakReference<Activity>? = null


    /**
     * Private, so the only instance is the one Holder creates.
     */
    private constructor()

    companion object {
        // Holder is initialized on first access, so the singleton is built lazily, and JVM class
        // initialization creates it exactly once.
        fun getInstance(): AccountApi = Holder.singletonInstance
        // Exposes the same instance to Java callers through a getter named instance().
        @get:JvmName("instance")
        val instance: AccountApi get() = getInstance()
    }

    private object Holder {
        val singletonInstance = AccountApi()
    }


    /**
     * 设置监听
     */
    internal fun setAccountListener(listener: AccountNotifyListener) {
        this.accountNotifyListener = listener
    }

    /**
     * Defaults to portrait and is overwritten by init with the activity's requested orientation.
     */
    internal var gameActivityScreenOrientation: Int = Configuration.ORIENTATION_PORTRAIT


    /**
     * 读取上次登录的账号后，在主线程选择切换账号、一键登录或普通登录
     */
    internal fun login(activity: Activity) {
        // The database read runs on an IO coroutine, and the screen choice is then posted to the
        // main thread through a new MainScope.
        CoroutineScope(Dispatchers.IO).launch {
            cacheLastLoggedInAccount = HistoryAccountDB().getLastLoggedInAccount()
            MainScope().launch {
                // Priority: a remembered account opens switch-account. Otherwise quick login runs
                // if pre-login succeeded. Otherwise the normal login screen opens.
                cacheLastLoggedInAccount?.apply {
                    PrivetecAccountActivity.switchAccount(activity)
                } ?: kotlin.run {
                    if (QuickLoginManager.isPreLoginSuccess) {
                        QuickLoginManager.login(activity, true)
                    } else {
                        PrivetecAccountActivity.login(activity)
                    }
                }
            }
        }
    }


    internal fun switch(activity: Activity) {
        // Turning off the auto-login preference first is the only difference from a plain login
        // call.
        SharePreferenceUtils.autoLogin = false
        login(activity)
    }


    /**
     * 登出并预登录
     */
    internal fun logout(activity: Activity) {
        // Order: the preference and cached account are cleared before the listener hears
        // onLogoutSuccess, and then quick-login pre-login starts again.
        SharePreferenceUtils.autoLogin = false
        cacheCurAccount = null
        this.accountNotifyListener?.onLogoutSuccess()
        QuickLoginManager.preLogin(activity)
    }


    /**
     * 打开自动登录 web 页面
     */
    internal fun openLoginWithTokenWebView(activity: Activity, landingPage: String?) {
        // Example: with a logged-in user, base URL B becomes
        // B/api/login-with-token?user_id=U&token=T, with landing_page added only when it is
        // non-empty. With no user, B is opened unchanged.
        val baseUrl = GlobalParameters.getStringValue("privetec_account_web_api_endpoint")
        val accountInfo = cacheCurAccount?.user
        val uri = if (accountInfo != null) {
            Uri.parse(baseUrl).buildUpon()
                .appendPath("api")
                .appendPath("login-with-token")
                .appendQueryParameter("user_id", accountInfo.userId)
                .appendQueryParameter("token", accountInfo.token)
                .apply {
                    if (!landingPage.isNullOrEmpty()) {
                        appendQueryParameter("landing_page", landingPage)
                    }
                }.build()
        } else {
            Uri.parse(baseUrl)
        }
        activity.startWebContentActivity(uri.toString())
    }

    /**
     * Read from global parameters on every call. isSupportContact treats a blank value as no
     * support page.
     */
    private fun getContactSupportUrl(): String {
        return GlobalParameters.getStringValue("privetec_account_support_url")
    }

    /**
     * 打开联系客服页面
     */
    internal fun openContactSupportWebView(activity: Activity) {
        activity.startWebContentActivity(getContactSupportUrl())
    }


    /**
     * 游戏内显示账号注销中的提示框
     */
    internal fun showDeleteDialog() {
        // The left button switches account and the right one opens the account website. Nothing is
        // shown when no cached activity is reachable.
        this.withActivity { activity ->
            AlertDialog(activity)
                .setContentTitle(activity.getString(R.string.combo_login_account_deleting_dialog_title))
                .setContentText(activity.getString(R.string.combo_login_account_deleting_dialog_text))
                .setLeftButtonText(R.color.combo_theme_color,
                    activity.getString(R.string.combo_switch_account_button),
                    object : AlertDialog.AlertDialogLeftListener {
                        override fun onLeftClickListener() {
                            switch(activity)
                        }
                    })
                .setRightButtonText(activity.getString(R.string.combo_open_privetec_account_website_button),
                    object : AlertDialog.AlertDialogRightListener {
                        override fun onRightClickListener() {
                            getInstance().openPrivetecAccountWebView(activity)
                        }
                    }, false)
                .safelyShow()
        }


    }

    /**
     * 打开 privetecAccount 官网
     */
    fun openPrivetecAccountWebView(activity: Context) {
        activity.startWebContentActivity(
            GlobalParameters.getStringValue("privetec_account_website_url")
        )
    }


    /**
     * Runs the action only when a cached activity is still reachable and otherwise skips it
     * silently.
     */
    private fun withActivity(activityAction: (activity: Activity) -> Unit) {
        this.cacheActivity?.apply {
            get()?.also {
                activityAction.invoke(it)
            }
        }
    }

    /**
     * 在 Activity 中使用进行初始化
     */
    internal fun init(activity: Activity) {
        gameActivityScreenOrientation = activity.requestedOrientation
        // Clearing the old reference before replacing it drops the link to the previous activity,
        // so the newest activity always wins.
        cacheActivity?.clear()
        cacheActivity = WeakReference(activity)
    }


    /**
     * 打开关联其他账号页面
     */
    internal fun linkAccount(credential: Credential) {
        // Stored before the link screen opens, and kept even when no cached activity exists to
        // open it.
        linkSuccessResult = LinkSuccessResult(null, credential)
        cacheActivity?.get()?.apply {
            PrivetecAccountActivity.link(this)
        }
    }


    /**
     * 删除数据库中的数据
     */
    internal fun onDeleteLoginInfoById(externalId: String) {
        // The auto-login flag is cleared at once, but the history row is deleted later on an IO
        // coroutine, so a read right after this call may still find the row.
        SharePreferenceUtils.autoLogin = false
        CoroutineScope(Dispatchers.IO).launch {
            HistoryAccountDB().deleteInfoByUserId(externalId)
        }
    }


    internal fun isSupportContact(): Boolean {
        return getContactSupportUrl().isNotBlank()
    }


}
