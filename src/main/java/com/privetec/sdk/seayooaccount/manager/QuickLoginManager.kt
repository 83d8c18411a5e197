/*
 * Runs a one-tap carrier-number login through RichAuth and falls back to the regular account pages
 * when it can't. Callers run init, which leads to preLogin and records whether pre-login worked.
 * Then login shows a custom auth page whose token the presenter exchanges for an account, with the
 * result coming back through the View callbacks. Every entry point first passes through
 * checkNvsEnable, which reads the global parameters on each call. The page, stored context,
 * loading dialog, token callback and pending presenter work are shared singleton state, and
 * closeQuickLoginPage resets them.
 */
package com.privetec.sdk.seayooaccount.manager

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.rich.oauth.callback.AuthLoginClickListener
import com.rich.oauth.callback.AuthPageInListener
import com.rich.oauth.callback.InitCallback
import com.rich.oauth.callback.PreLoginCallback
import com.rich.oauth.callback.TokenCallback
import com.rich.oauth.core.RichAuth
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.loginCancel
import com.privetec.sdk.combo.view.LoadingDialog
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.ApplicationContextProvider
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.SharePreferenceUtils
import com.privetec.sdk.core.utils.ToastUtils
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.core.utils.printStackTrace
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.entity.TencentCloudCredential
import com.privetec.sdk.seayooaccount.entity.TencentCloudError
import com.privetec.sdk.seayooaccount.mvp.IQuickLoginMVP
import com.privetec.sdk.seayooaccount.presenter.QuickLoginPresenter
import com.privetec.sdk.seayooaccount.support.AccountApi
import com.privetec.sdk.seayooaccount.support.TencentCloudOauthLoginConfig
import com.privetec.sdk.seayooaccount.utils.isHideCloseButton
import com.privetec.sdk.seayooaccount.utils.autoLogin
import com.privetec.sdk.seayooaccount.view.PrivetecAccountActivity

import org.json.JSONObject

import java.lang.ref.WeakReference

/**
 * A singleton, so its fields survive from one login to the next; it also acts as the view for the
 * presenter it owns.
 */
internal object QuickLoginManager : IQuickLoginMVP.View {

    const val TAG = "QuickLogin#"
    /** Set from the start: a pre-login after logout can enable quick login when init ran with NVS off. */
    private var presenter = QuickLoginPresenter(this)
    private var loadingDialog: LoadingDialog? = null
    /**
     * The raw pre-login outcome. Public reads go through isPreLoginSuccess, which also checks the
     * current configuration.
     */
    private var _isPreLoginSuccess = false

    private var _isHideBackView = false
    /**
     * Holds the context handed over by the auth page weakly, so the loading dialog can be built on
     * it without keeping the page alive.
     */
    private var quickLoginContext: WeakReference<Context>? = null
    private var tokenCallback: TokenCallback? = null
    /**
     * Read from GlobalParameters on every access, so configuration changes take effect without a
     * new init.
     */
    private val nvsAppId: String
        get() {
            return GlobalParameters.getStringValue("privetec_account_nvs_app_id")
        }
    private val nvsProvider: String
        get() {
            return GlobalParameters.getStringValue("privetec_account_nvs_provider")
        }
    private val isNvsEnable: Boolean
        get() {
            return GlobalParameters.getBooleanValue("privetec_account_nvs_enabled")
        }

    val isPreLoginSuccess: Boolean
        get() {
            // For example, if pre-login succeeded but privetec_account_nvs_enabled later turns
            // false, this returns false.
            return _isPreLoginSuccess && isNvsEnable && nvsAppId.isNotEmpty()
        }
    val isHideBackView: Boolean
        get() = _isHideBackView

    private fun setPreLoginSuccess(isPreLoginSuccess: Boolean) {
        _isPreLoginSuccess = isPreLoginSuccess
    }

    private fun setHideBack(isHideBackView: Boolean) {
        _isHideBackView = isHideBackView
    }

    fun init(
        activity: Activity,
        complete: () -> Unit
    ) {
        // On each branch shown, complete runs once: when disabled, on init failure, or at the end
        // of preLogin after init succeeds.
        checkNvsEnable({
            LogUtils.i(TAG, "init nvsAppId = $nvsAppId")
            // A fresh presenter for each enabled init; token success and closeQuickLoginPage use it.
            presenter = QuickLoginPresenter(this)
            RichAuth.getInstance()
                .init(activity, nvsAppId,
                    object : InitCallback {
                        override fun onInitSuccess() {
                            LogUtils.i(TAG, "onInitSuccess")
                            preLogin(activity, complete)
                        }

                        override fun onInitFailure(errorMsg: String) {
                            LogUtils.e(TAG, "onInitFailure errorMsg = $errorMsg")
                            complete.invoke()
                        }

                    }
                )
        },
            {
                complete.invoke()
            }
        )
    }

    /**
     * Can be called without init, for example to refresh the pre-login flag. Each branch calls
     * complete when one is given.
     */
    fun preLogin(
        activity: Activity,
        complete: (() -> Unit)? = null
    ) {
        checkNvsEnable({
            RichAuth.getInstance().setDebugMode(false)
            RichAuth.getInstance().setOverTime(5000)
            RichAuth.getInstance()
                .preLogin(activity, object : PreLoginCallback {
                    override fun onPreLoginSuccess() {
                        LogUtils.i(TAG, "onPreLoginSuccess")
                        setPreLoginSuccess(true)
                        complete?.invoke()
                    }

                    override fun onPreLoginFailure(errorMsg: String) {
                        LogUtils.e(TAG, "onPreLoginFailure errorMsg = $errorMsg")
                        setPreLoginSuccess(false)
                        complete?.invoke()
                    }
                })
        },
            {
                complete?.invoke()
            }
        )
    }

    /**
     * Passes no disabled branch, so with NVS off this does nothing and no fallback page opens.
     */
    fun login(
        activity: Activity,
        hideBack: Boolean = false
    ) {
        checkNvsEnable({
            // The content view is built from the hideBack argument itself; setHideBack only
            // records it for isHideBackView.
            val oauthLoginConfig = TencentCloudOauthLoginConfig.getCustomUIConfigBuild(activity,
                getContentView(activity, hideBack))
            setHideBack(hideBack)
            oauthLoginConfig.mAuthPageInListener = object : AuthPageInListener {
                override fun onAuthPageInSuccess(jsonObj: JSONObject?) {
                    LogUtils.i(TAG, "onAuthPageInSuccess jsonObj = $jsonObj")
                }

                // Clears the flag so isPreLoginSuccess stays false until the next successful
                // preLogin, then opens the regular login page instead.
                override fun onAuthPageInFailure(jsonObj: JSONObject?) {
                    LogUtils.i(TAG, "onAuthPageInFailure jsonObj = $jsonObj")
                    setPreLoginSuccess(false)
                    PrivetecAccountActivity.login(activity, hideBack)
                }
            }
            oauthLoginConfig.mAuthLoginClickListener = object : AuthLoginClickListener {
                override fun onLoginClickStart(context: Context, jsonObj: JSONObject?) {
                    LogUtils.i(TAG, "onLoginClickStart")
                    // Stores the auth page's context, which showLoginLoading needs before it can
                    // create the dialog.
                    quickLoginContext = WeakReference(context)
                    showLoginLoading()
                }

                override fun onLoginClickComplete(context: Context, jsonObj: JSONObject?) {
                    LogUtils.i(TAG, "onLoginClickComplete")
                    stopLoginLoading()
                }
            }
            // Kept in a field as well as passed to RichAuth.login; closeQuickLoginPage clears it.
            tokenCallback = object : TokenCallback {
                override fun onTokenSuccessResult(token: String, carrier: String) {
                    LogUtils.i(TAG, "onTokenSuccessResult carrier = $carrier")
                    // The outcome reaches onQuickLoginSuccess or onQuickLoginFailure through the
                    // presenter.
                    presenter.loginWithNvs(
                        nvsProvider,
                        TencentCloudCredential(
                            token,
                            carrier,
                        )
                    )
                }

                override fun onTokenFailureResult(errorMsg: String) {
                    LogUtils.e(TAG, "onTokenFailureResult errorMsg = $errorMsg")
                    setPreLoginSuccess(false)
                    // Opens the fallback page first, then closes the quick page and clears the
                    // shared state.
                    PrivetecAccountActivity.login(activity, hideBack)
                    closeQuickLoginPage()
                    // JsonParseException is already an Exception; both catches log the error and
                    // yield null, which leads to the network error text below.
                    val error: TencentCloudError? = try {
                        Gson().fromJson(errorMsg, TencentCloudError::class.java)
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                        null
                    } catch (e: Exception) {
                        printStackTrace { e }
                        null
                    }
                    // Unparsable errors and code 200022 show the network error, 103211 the expired credential
                    val msg = when {
                        error == null -> {
                            getStringById(R.string.combo_network_error)
                        }
                        error.code == 200022 -> {
                            getStringById(R.string.combo_network_error)
                        }
                        error.code == 103211 -> {
                            getStringById(R.string.combo_credential_expired_error)
                        }
                        else -> {
                            // Any other parsed code shows the message carried in the error itself.
                            error.msg
                        }
                    }
                    ToastUtils.showLong(msg)
                }
            }
            RichAuth.getInstance().login(activity, oauthLoginConfig, tokenCallback)
        }
        )
    }

    /**
     * Enabled means the flag is true and the app id is non-empty; an empty id counts as disabled
     * even when the flag is set.
     */
    private fun checkNvsEnable(onEnabled: () -> Unit, onDisabled: (() -> Unit)? = null) {
        LogUtils.i(TAG, "isNvsEnable = $isNvsEnable nvsAppId = $nvsAppId")
        if (isNvsEnable && nvsAppId.isNotEmpty()) {
            onEnabled()
        } else {
            LogUtils.i(TAG, "Nvs is not supported")
            onDisabled?.invoke()
        }
    }

    /**
     * Builds the custom auth page layout. For example, with hideBack true the back icon is GONE,
     * while the close icon follows isHideCloseButton on its own.
     */
    private fun getContentView(activity: Activity, hideBack: Boolean): View {
        val contentView = RelativeLayout(activity)
        contentView.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val inflater = LayoutInflater.from(activity)
        val layout = inflater.inflate(
            R.layout.privetec_account_oauth_login_layout,
            contentView, false
        ) as RelativeLayout
        layout.findViewById<ImageView>(R.id.iv_back).visibility =
            if (hideBack) View.GONE else View.VISIBLE
        layout.findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            LogUtils.i(TAG, "RichAuth ivBack")
            closeQuickLoginPage()
            // Back closes the quick page and opens the account-switch flow rather than cancelling
            // the login.
            PrivetecAccountActivity.switchAccount(activity)
        }
        layout.findViewById<View>(R.id.iv_close).visibility =
            if (isHideCloseButton) View.GONE else View.VISIBLE

        layout.findViewById<View>(R.id.iv_close).setOnClickListener {
            LogUtils.i(TAG, "RichAuth iv_close")
            closeQuickLoginPage()
            // Close is the only button that reports a cancelled login on the Bus.
            Bus.loginCancel()
        }

        layout.findViewById<View>(R.id.tv_other_account).setOnClickListener {
            LogUtils.i(TAG, "RichAuth tv_other_account")
            closeQuickLoginPage()
            // Always opens the regular page with the back view shown, whatever hideBack this page
            // was built with.
            PrivetecAccountActivity.login(activity, false)
        }
        return layout
    }

    /**
     * The account is cached before anything else, even when it turns out to be deleting; the
     * deleting branch returns before autoLogin is set.
     */
    override fun onQuickLoginSuccess(result: LoginSuccessResult) {
        AccountApi.getInstance().cacheCurAccount = result
        if (result.user.status == "deleting") {
            closeQuickLoginPage()
            AccountApi.getInstance().showDeleteDialog()
            return
        }
        SharePreferenceUtils.autoLogin = true
        if (result.realNameRequired) {
            closeQuickLoginPage()
            // Throws if autoContext is null.
            PrivetecAccountActivity.realName(ApplicationContextProvider.autoContext!!)
        } else {
            // Reads back the cache set above and notifies the listener only if one is registered.
            // The page closes after the notification.
            AccountApi.getInstance().cacheCurAccount?.let {
                AccountApi.getInstance().accountNotifyListener?.onLoginSuccess(it)
            }
            closeQuickLoginPage()
        }
    }

    /**
     * Closes the page, drops the stored context, the loading dialog built on it and the callback,
     * and cancels pending presenter work. Every exit path from the quick page goes through here.
     */
    private fun closeQuickLoginPage() {
        RichAuth.getInstance().closeOauthPage()
        quickLoginContext = null
        loadingDialog = null
        tokenCallback = null
        // After an enabled init this is the presenter created there; otherwise it is the one
        // created with the object.
        presenter.cancel()
    }


    /**
     * The error code is ignored and only msg is shown; the quick page stays open.
     */
    override fun onQuickLoginFailure(error: String, msg: String) {
        showToast(msg)
    }

    override fun showToast(msg: String) {
        ToastUtils.show(msg)
    }

    /**
     * The dialog is created once on the stored context and reused; closeQuickLoginPage drops it,
     * so the next login builds a new one on the new page's context. Returns quietly when no
     * context is stored or it has been collected.
     */
    override fun showLoginLoading(delayTime: Long) {
        quickLoginContext?.let { context ->
            val ctx = context.get() ?: return
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog(ctx).apply {
                    this.setCancelable(false)
                }
            }
            if (loadingDialog?.isShowing == false) loadingDialog?.show()
        }
    }

    override fun stopLoginLoading() {
        // Dismisses only; the dialog object stays for reuse until closeQuickLoginPage clears it.
        if (loadingDialog?.isShowing == true) loadingDialog?.dismiss()
    }

}
