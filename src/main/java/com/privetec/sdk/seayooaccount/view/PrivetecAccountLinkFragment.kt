/*
 * Drives a screen that binds an existing account to a phone number with an SMS one-time code.
 * Typing an 11-character phone enables the get-code control, which asks `CreateCaptchaPresenter`
 * for a captcha. `onCreateCaptchaSuccess` then calls `LoginPresenter.doAction`, either at once or
 * after a captcha from `CaptchaManager`, and `onActionSuccess` starts the countdown and records
 * the returned action. A 6-character code or the link button calls `doLogin` with that action, and
 * `onLoginWithOtpSuccess` caches the account in `AccountApi` and picks the deletion, real-name or
 * link-success path.
 */
package com.privetec.sdk.seayooaccount.view

import android.text.Editable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.privetec.sdk.combo.utils.clearLoginToken
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.UIUtils
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.entity.CreateCaptchaResult
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.mvp.ICreateCaptchaMVP
import com.privetec.sdk.seayooaccount.mvp.ILoginMVP
import com.privetec.sdk.seayooaccount.presenter.CreateCaptchaPresenter
import com.privetec.sdk.seayooaccount.presenter.LoginPresenter
import com.privetec.sdk.seayooaccount.support.AccountApi
import com.privetec.sdk.seayooaccount.support.CaptchaManager
import com.privetec.sdk.seayooaccount.support.action
import com.privetec.sdk.seayooaccount.utils.AndroidUtil
import com.privetec.sdk.seayooaccount.utils.isHideCloseButton
import com.privetec.sdk.seayooaccount.utils.isHideLogo
import com.privetec.sdk.seayooaccount.widget.CaptchaWebDialog
import com.privetec.sdk.seayooaccount.widget.FragmentViewPropertyDelegate
import com.privetec.sdk.seayooaccount.widget.PrivetecPhoneEditRelativeLayout
import com.privetec.sdk.seayooaccount.widget.PrivetecSmsRelativeLayout

/**
 * 描述　　: 老账号绑定手机号码Fragment
 */
internal class PrivetecAccountLinkFragment :
    BaseFragment(),
    ILoginMVP.View,
    ICreateCaptchaMVP.View,
    TouchAwareFragment{

    private val sperlPhone: PrivetecPhoneEditRelativeLayout by FragmentViewPropertyDelegate()

    private val tvTitle: TextView by FragmentViewPropertyDelegate()

    private val tvTip: TextView by FragmentViewPropertyDelegate()

    private val ivClose: ImageView by FragmentViewPropertyDelegate()

    private val ivBack: ImageView by FragmentViewPropertyDelegate()

    private val btnLink: Button by FragmentViewPropertyDelegate()

    private val ssrlSms: PrivetecSmsRelativeLayout by FragmentViewPropertyDelegate()

    /**
     * Both presenters are lateinit and are assigned in `initPresenter`, so any listener that fires
     * before that throws `UninitializedPropertyAccessException`.
     */
    private lateinit var linkPresenter: LoginPresenter
    private lateinit var createCaptchaPresenter: CreateCaptchaPresenter

    /**
     * 是否触发获取验证码的点击
     */
    private var clickGetSmsStatus = false

    private var captchaWebDialog: CaptchaWebDialog? = null

    /**
     * Starts as "login" and is replaced with the action string from `onActionSuccess`. It is sent
     * with every `doLogin` call.
     */
    private var curAction: String = "login"

    override fun initPresenter() {
        linkPresenter = LoginPresenter(this)
        createCaptchaPresenter = CreateCaptchaPresenter(this)
    }

    override fun initView() {
        val hideLogo = isHideLogo
        // `isHideLogo` picks the anonymous pair of title and tip strings instead of the default
        // pair.
        tvTitle.setText(if (hideLogo) R.string.combo_link_privetec_account_anon_title else R.string.combo_link_privetec_account_default_title)
        tvTip.setText(if (hideLogo) R.string.combo_link_privetec_account_anon_text else R.string.combo_link_privetec_account_default_text)

        btnLink.setOnClickListener {
            if (UIUtils.isQuickDoubleClick()) {
                return@setOnClickListener
            }
            doLoginWithAction()
        }

        // The close button is removed from layout (`GONE`) rather than made invisible when
        // `isHideCloseButton` is set.
        ivClose.visibility = if (isHideCloseButton) View.GONE else View.VISIBLE

        ivClose.action = { doClose() }

        ivBack.action = { doBack() }

        ssrlSms.setStartCountDownListener(object : PrivetecSmsRelativeLayout.StartCountDownListener {
            override fun onStartListener() {
                // A quick repeat tap on the get-code control returns before any captcha request is
                // made.
                if (UIUtils.isQuickDoubleClick()) {
                    return
                }
                getSmsCode()
            }

            override fun onFinishListener() {
            }
        })

        sperlPhone.setOnEditorActionListener(object : PrivetecPhoneEditRelativeLayout.OnEditorActionListener {
            override fun onEditorActionListener() {
                AndroidUtil.hideKeyBoard(activity)
            }

            override fun afterTextChanged(text: Editable?) {
                // Only exactly 11 characters enable the code button, so 10 or 12 disable it. Null
                // text gives null, which is not 11, so the button is disabled.
                val isEnable = text?.toString()?.length == 11
                ssrlSms.enableGetSmsCodeState(isEnable)
            }
        })

        ssrlSms.setOnEditorActionListener(object : PrivetecSmsRelativeLayout.OnEditorActionListener {
            override fun onEditorActionListener() {
                AndroidUtil.hideKeyBoard(activity)
                readyLoginWithAction()
            }

            override fun afterTextChanged(text: Editable?) {
                // Typing the sixth character submits the code automatically, with no button press.
                if (text?.toString()?.length == 6) {
                    readyLoginWithAction()
                }
            }

            private fun readyLoginWithAction() {
                val smsCode = ssrlSms.getSmsCode()
                // The keyboard-action path reaches here with a code of any length, so the check is
                // repeated. Six spaces have length 6 but are blank, so they are rejected.
                if (smsCode.isBlank() || smsCode.length != 6) {
                    return
                }
                // Both the keyboard action and the sixth-character path can fire for the same
                // code, and this guard with argument 100 drops the second call.
                if (UIUtils.isQuickDoubleClick(100)) {
                    LogUtils.d({ "privetec_account" }) { "doLoginWithAction too frequent" }
                    return
                }
                doLoginWithAction()
            }

        })

    }


    override fun onLoginWithOtpSuccess(result: LoginSuccessResult) {
        // 缓存当前账号
        AccountApi.instance.cacheCurAccount = result
        // A "deleting" status closes the screen and shows the deletion dialog. The auto-login and
        // link-success steps are skipped.
        if (result.user.status == "deleting") {
            // 注销账号中，关闭视图，弹出注销dialog，
            finishAndExit()
            AccountApi.instance.showDeleteDialog()
            return
        }
        // The real-name path neither sets auto-login nor notifies link success here, and the
        // screen stays open for navigation.
        if (result.realNameRequired) {
            // 实名
            openRealNameView()
        } else {
            updateAutoLoginValue(true)
            // Link success is reported only when `linkSuccessResult` exists, and it carries the
            // account cached above.
            AccountApi.instance.linkSuccessResult?.let {
                it.loginSuccessResult = AccountApi.instance.cacheCurAccount
                AccountApi.instance.accountNotifyListener?.onLinkAccountSuccess(it)
            }
            finishAndExit()
        }
    }

    override fun onLoginWithPasswordSuccess(result: LoginSuccessResult) {

    }

    override fun onLoginFailure(error: String, msg: String) {
        // Logs the error code but shows only the message to the user.
        LogUtils.d({ TAG }) { "onLoginFailure::error:$error,msg:$msg" }
        showToast(msg)
    }


    override fun onActionSuccess(action: String) {
        // After a successful send, the countdown starts, the keyboard opens for code entry and the
        // action for the next login is stored.
        showToast(getString(R.string.combo_otp_sent_sms_toast))
        ssrlSms.startCountDown()
        AndroidUtil.showKeyBoard(activity)
        curAction = action
    }

    override fun onActionFailure(error: String, msg: String) {
        showToast(msg)
        // Re-enables the phone field so the user can correct the number and retry.
        sperlPhone.enableViewState(true)
    }


    private fun getSmsCode() {
        clickGetSmsStatus = true
        // Requests a captcha for the "create-login-otp" purpose using the phone text as it is at
        // the time of the tap.
        createCaptchaPresenter.doCreateCaptcha(
            sperlPhone.getTextContent(), "create-login-otp"
        )
    }


    /**
     * 执行登录流程
     */
    private fun doLoginWithAction() {
        // Reads the phone and code fresh from the widgets on each call, together with the flag and
        // the action stored earlier.
        linkPresenter.doLogin(clickGetSmsStatus, sperlPhone.getTextContent(), ssrlSms.getSmsCode(), curAction)
    }

    private fun doBack() {
        // Going back clears the login token of any pending link credential, starts the normal
        // login flow through `AccountApi.login` and then closes this screen.
        AccountApi.instance.linkSuccessResult?.credential?.let { credential ->
            Bus.clearLoginToken(
                credential
            )
        }
        activity?.let { AccountApi.instance.login(it) }
        finishAndExit()
    }

    private fun doClose(){
        // Closing reports a login cancel to the listener instead of going back to login.
        AccountApi.instance.accountNotifyListener?.onLoginCancel()
        finishAndExit()
    }

    /**
     * 修改输入框状态
     */
    private fun updateInputEditStatus(enable: Boolean = true) {
        // Called with false while a login runs and with the default true when it stops.
        sperlPhone.setEditEnabled(enable)
        ssrlSms.isEnableView(enable)
    }

    private fun openRealNameView() {
        navigateTo("realname_action")
    }

    override fun onCreateCaptchaSuccess(result: CreateCaptchaResult) {
        LogUtils.d(TAG,"onCreateCaptchaSuccess result:$result")
        // If the provider or the config is null or empty, no captcha is shown and `doAction` gets
        // a null captcha result.
        if (result.captchaProvider.isNullOrEmpty() || result.captchaConfig.isNullOrEmpty()) {
            linkPresenter.doAction(
                sperlPhone.getTextContent(),
                result.captchaId,
                null
            )
        } else {
            // If the fragment has no activity, no captcha is loaded and no code is requested.
            activity?.let {
                CaptchaManager.loadCaptcha(it, result.captchaId, result.captchaProvider, result.captchaConfig,
                    object : CaptchaManager.CaptchaCallback {
                        // The processing dialog is dismissed both when the captcha dialog opens
                        // and when it closes, so it never covers the captcha.
                        override fun onCaptchaWebDialogShow() {
                            dismissProcessingDialog()
                        }

                        override fun onCaptchaWebDialogClose() {
                            dismissProcessingDialog()
                        }

                        override fun onCaptchaResult(captchaId: String, captchaResult: String) {
                            // The captcha id from the callback is used, not the one from `result`.
                            linkPresenter.doAction(
                                sperlPhone.getTextContent(),
                                captchaId,
                                captchaResult
                            )
                        }

                    })
            }
        }
    }

    override fun onCreateCaptchaFailure(error: String, msg: String) {
        LogUtils.d(TAG,"onCreateCaptchaFailure::error:$error,msg:$msg")
        showToast(msg)
    }

    override fun onTapTapLoginFinish() {
    }

    override fun showLoginLoading(delayTime: Long) {
        // Locks both inputs and the link button until `stopLoginLoading` restores them in reverse.
        showProcessingDialog(delayTime)
        updateInputEditStatus(false)
        btnLink.isEnabled = false
    }

    override fun stopLoginLoading() {
        updateInputEditStatus()
        btnLink.isEnabled = true
        dismissProcessingDialog()
    }

    override fun showProcessLoading() {
        // Uses a fixed 400 delay, unlike login loading, which takes its delay from the caller.
        showProcessingDialog(400)
    }

    override fun stopProcessLoading() {
        dismissProcessingDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tears down the SMS widget and any captcha dialog still held in `captchaWebDialog`.
        ssrlSms.onDestroy()
        captchaWebDialog?.dismiss()
    }

    override fun onResume() {
        // Registration with `PrivetecAccountActivity` lasts from resume to pause and is skipped
        // under any other host activity.
        super.onResume()
        (activity as? PrivetecAccountActivity)?.registerFragment(
            this
        )
    }

    override fun onPause() {
        super.onPause()
        (activity as? PrivetecAccountActivity)?.unregisterFragment(
            this
        )
    }

    override fun onUserInteraction() {
        // Any user touch preloads the captcha page so that a later captcha opens with less wait.
        context?.let { CaptchaManager.preloadCaptchaUrl(it) }
    }

    /**
     * This screen reports the protocol as not left unchecked, so no agreement check blocks it.
     */
    override fun isUnCheckProtocol(): Boolean {
        return false
    }
}
