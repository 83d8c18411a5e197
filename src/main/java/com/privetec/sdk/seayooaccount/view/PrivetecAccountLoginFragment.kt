/*
 * Phone-number login screen, by SMS code or by password. LoginPresenter handles login and
 * CreateCaptchaPresenter handles captchas. Both the code request and the password login create a
 * captcha first. captchaAction records which request the captcha is for, so that once the captcha
 * is solved, or turns out not to be needed, doCaptchaAction sends that request. A sent code
 * updates curAction, which later goes with the code to doLogin. onLoginSuccess picks where the
 * flow goes next. While resumed, the fragment registers with its activity so that touches reach
 * onUserInteraction.
 */
package com.privetec.sdk.seayooaccount.view

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.startWebContentActivity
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
import com.privetec.sdk.seayooaccount.support.CaptchaAction
import com.privetec.sdk.seayooaccount.support.CaptchaManager
import com.privetec.sdk.seayooaccount.support.ParamsKey
import com.privetec.sdk.seayooaccount.support.action
import com.privetec.sdk.seayooaccount.utils.AndroidUtil
import com.privetec.sdk.seayooaccount.utils.ConfigKey
import com.privetec.sdk.seayooaccount.utils.HtmlUrlHelper
import com.privetec.sdk.seayooaccount.utils.isHideCloseButton
import com.privetec.sdk.seayooaccount.utils.isHideEula
import com.privetec.sdk.seayooaccount.utils.isHideLogo
import com.privetec.sdk.seayooaccount.widget.FragmentViewPropertyDelegate
import com.privetec.sdk.seayooaccount.widget.PrivetecCheckImageView
import com.privetec.sdk.seayooaccount.widget.PrivetecPhoneEditRelativeLayout
import com.privetec.sdk.seayooaccount.widget.PrivetecPwdRelativeLayout
import com.privetec.sdk.seayooaccount.widget.PrivetecSelectLoginMethodLinearLayout
import com.privetec.sdk.seayooaccount.widget.PrivetecSmsRelativeLayout

/**
 * 手机号登录：短信验证码或密码。
 * Start of the login graph. A login that needs a device grant goes to the grant page with the
 * ticket; one that needs real-name goes to the real-name page; any other ends the flow.
 */
internal class PrivetecAccountLoginFragment :
    BaseFragment(),
    ILoginMVP.View,
    ICreateCaptchaMVP.View,
    TouchAwareFragment {

    private val ivLogo: ImageView by FragmentViewPropertyDelegate()
    private val tvLogo: TextView by FragmentViewPropertyDelegate()
    private val ivClose: ImageView by FragmentViewPropertyDelegate()
    private val ivBack: ImageView by FragmentViewPropertyDelegate()
    private val llLoginMethod: PrivetecSelectLoginMethodLinearLayout by FragmentViewPropertyDelegate()
    private val sperlPhone: PrivetecPhoneEditRelativeLayout by FragmentViewPropertyDelegate()
    private val ssrlSms: PrivetecSmsRelativeLayout by FragmentViewPropertyDelegate()
    private val sprlPwd: PrivetecPwdRelativeLayout by FragmentViewPropertyDelegate()
    private val btnLogin: Button by FragmentViewPropertyDelegate()
    private val rlProtocol: RelativeLayout by FragmentViewPropertyDelegate()
    private val ivProtocol: PrivetecCheckImageView by FragmentViewPropertyDelegate()
    private val tvProtocol: TextView by FragmentViewPropertyDelegate()
    private val ivTaptap: ImageView by FragmentViewPropertyDelegate()

    /**
     * initView calls loginPresenter, so initPresenter must run before it.
     */
    private lateinit var loginPresenter: LoginPresenter
    private lateinit var createCaptchaPresenter: CreateCaptchaPresenter

    /**
     * 是否触发获取验证码的点击
     */
    private var clickGetSmsStatus = false

    /**
     * The action returned by the last successful code request. It starts as "login" and goes with
     * every login by code.
     */
    private var curAction: String = "login"

    /**
     * The request the pending captcha was created for: CaptchaAction.CREATE_LOGIN_OTP or
     * CaptchaAction.LOGIN_WITH_PASSWORD.
     */
    private var captchaAction = CaptchaAction.CREATE_LOGIN_OTP

    override fun initPresenter() {
        loginPresenter = LoginPresenter(this)
        createCaptchaPresenter = CreateCaptchaPresenter(this)
    }

    override fun initView() {
        // Without arguments or without the key, the back arrow stays hidden.
        val hideBack = arguments?.getBoolean(ParamsKey.LOGIN_BACK_HIDE, true) ?: true
        ivBack.visibility = if (hideBack) View.GONE else View.VISIBLE
        ivBack.action = { doBack() }
        ivClose.visibility = if (isHideCloseButton) View.GONE else View.VISIBLE
        ivClose.action = { doClose() }
        if (isHideLogo) {
            ivLogo.visibility = View.GONE
            tvLogo.visibility = View.VISIBLE
        } else {
            ivLogo.visibility = View.VISIBLE
            tvLogo.visibility = View.GONE
        }
        if (isHideEula) {
            rlProtocol.visibility = View.GONE
        } else {
            rlProtocol.visibility = View.VISIBLE
            ivProtocol.action = { ivProtocol.onClick() }
            context?.let { HtmlUrlHelper.formatProtocolUrl(it, tvProtocol) }
        }
        // The ivTaptap icon shows only when supportTapLogin is true.
        ivTaptap.visibility = if (loginPresenter.supportTapLogin()) View.VISIBLE else View.GONE
        ivTaptap.action = { loginPresenter.doTaptapLogin() }

        // The config flag hides the method switch, which leaves the screen on code login as set
        // just below.
        llLoginMethod.visibility =
            if (GlobalParameters.getBooleanValue(ConfigKey.PRIVETEC_ACCOUNT_DISABLE_PASSWORD_LOGIN)) View.GONE else View.VISIBLE
        llLoginMethod.setOnLoginMethodSelectedListener(object :
            PrivetecSelectLoginMethodLinearLayout.OnLoginMethodSelectedListener {
            override fun onOtpLoginSelected() {
                showLoginMethod(false)
            }

            override fun onPasswordLoginSelected() {
                showLoginMethod(true)
            }
        })
        // The screen starts on code login every time the view is built.
        showLoginMethod(false)

        btnLogin.setOnClickListener {
            if (UIUtils.isQuickDoubleClick()) {
                return@setOnClickListener
            }
            // A visible password field means password login, which goes through a captcha first;
            // otherwise the typed code is sent directly.
            if (sprlPwd.visibility == View.VISIBLE) doCreateCaptcha(CaptchaAction.LOGIN_WITH_PASSWORD) else doLoginWithAction()
        }

        sperlPhone.setOnEditorActionListener(object : PrivetecPhoneEditRelativeLayout.OnEditorActionListener {
            override fun onEditorActionListener() {
                AndroidUtil.hideKeyBoard(activity)
            }

            override fun afterTextChanged(editable: Editable?) {
                // The code button is enabled only at exactly 11 characters; no other format check
                // is made here.
                ssrlSms.enableGetSmsCodeState(editable?.toString()?.length == 11)
            }
        })

        ssrlSms.setStartCountDownListener(object : PrivetecSmsRelativeLayout.StartCountDownListener {
            override fun onStartListener() {
                if (UIUtils.isQuickDoubleClick()) {
                    return
                }
                // Set before the captcha request and passed to every later login.
                clickGetSmsStatus = true
                doCreateCaptcha(CaptchaAction.CREATE_LOGIN_OTP)
            }

            override fun onFinishListener() {
            }
        })

        ssrlSms.setOnEditorActionListener(object : PrivetecSmsRelativeLayout.OnEditorActionListener {
            override fun onEditorActionListener() {
                AndroidUtil.hideKeyBoard(activity)
                readyLoginWithAction()
            }

            override fun afterTextChanged(text: Editable?) {
                // The sixth character submits on its own, with no tap on the login button.
                if (text?.toString()?.length == 6) {
                    readyLoginWithAction()
                }
            }

            private fun readyLoginWithAction() {
                val smsCode = ssrlSms.getSmsCode()
                // Only a full six-character code goes on; shorter or longer input is ignored.
                if (smsCode.isBlank() || smsCode.length != 6) {
                    return
                }
                // The IME action and the sixth digit can both get here for one code.
                if (UIUtils.isQuickDoubleClick(100)) {
                    LogUtils.d({ TAG }) { "doLoginWithAction too frequent" }
                    return
                }
                doLoginWithAction()
            }
        })

        sprlPwd.setOnEditorActionListener(object : PrivetecPwdRelativeLayout.OnEditorActionListener {
            override fun onEditorActionListener() {
                AndroidUtil.hideKeyBoard(activity)
            }

            override fun afterTextChanged(editable: Editable) {
            }
        })
        sprlPwd.setOnForgetPasswordListener(object : PrivetecPwdRelativeLayout.OnForgetPasswordListener {
            override fun onForgetPasswordClick() {
                context?.let {
                    startWebContentActivity(
                        it,
                        GlobalParameters.getStringValue(ConfigKey.PRIVETEC_ACCOUNT_FORGOT_PASSWORD_URL)
                    )
                }
            }
        })
    }

    /**
     * Shows the code field for OTP login or the password field for password login.
     */
    private fun showLoginMethod(password: Boolean) {
        ssrlSms.visibility = if (password) View.GONE else View.VISIBLE
        sprlPwd.visibility = if (password) View.VISIBLE else View.GONE
    }

    /**
     * captchaAction is set before the request because onCreateCaptchaSuccess reads it later to
     * choose the follow-up request.
     */
    private fun doCreateCaptcha(action: String) {
        captchaAction = action
        createCaptchaPresenter.doCreateCaptcha(sperlPhone.getTextContent(), action)
    }

    /**
     * 执行验证码登录
     */
    private fun doLoginWithAction() {
        // clickGetSmsStatus tells the presenter whether a code was ever requested on this screen;
        // nothing here sets it back to false.
        loginPresenter.doLogin(clickGetSmsStatus, sperlPhone.getTextContent(), ssrlSms.getSmsCode(), curAction)
    }

    /**
     * Sends the request the captcha was created for; captchaResult is null when no captcha was
     * shown.
     */
    private fun doCaptchaAction(captchaId: String, captchaResult: String?) {
        if (captchaAction == CaptchaAction.LOGIN_WITH_PASSWORD) {
            // The presenter may stop at its input checks without a callback, so the captcha's
            // loading closes here; after a solved captcha the login shows its own.
            stopProcessLoading()
            loginPresenter.doLoginWithPassword(
                sperlPhone.getTextContent(),
                sprlPwd.getPassword(),
                false,
                captchaId,
                captchaResult
            )
        } else {
            // Requests the SMS code; a success comes back in onActionSuccess with the action to
            // store.
            loginPresenter.doAction(sperlPhone.getTextContent(), captchaId, captchaResult)
        }
    }

    override fun onCreateCaptchaSuccess(result: CreateCaptchaResult) {
        LogUtils.d(TAG, "onCreateCaptchaSuccess result:$result")
        // If either the provider or the config is missing, there is no captcha to show, so the
        // request goes out at once with a null result.
        if (result.captchaProvider.isNullOrEmpty() || result.captchaConfig.isNullOrEmpty()) {
            doCaptchaAction(result.captchaId, null)
        } else {
            // Without an activity the captcha is not shown and the request is not sent.
            activity?.let {
                CaptchaManager.loadCaptcha(it, result.captchaId, result.captchaProvider, result.captchaConfig,
                    object : CaptchaManager.CaptchaCallback {
                        override fun onCaptchaWebDialogShow() {
                            // The processing dialog is closed once the captcha is on screen, and
                            // again when the captcha closes.
                            dismissProcessingDialog()
                        }

                        override fun onCaptchaWebDialogClose() {
                            dismissProcessingDialog()
                        }

                        override fun onCaptchaResult(captchaId: String, captchaResult: String) {
                            // The result goes to whichever request captchaAction names when the
                            // answer arrives.
                            doCaptchaAction(captchaId, captchaResult)
                        }
                    })
            }
        }
    }

    override fun onCreateCaptchaFailure(error: String, msg: String) {
        LogUtils.d(TAG, "onCreateCaptchaFailure::error:$error,msg:$msg")
        showToast(msg)
    }

    /**
     * The returned action replaces curAction so that the next login by code carries it. The
     * countdown then starts and the keyboard opens for the code.
     */
    override fun onActionSuccess(action: String) {
        showToast(getString(R.string.combo_otp_sent_sms_toast))
        ssrlSms.startCountDown()
        AndroidUtil.showKeyBoard(activity)
        curAction = action
    }

    override fun onActionFailure(error: String, msg: String) {
        showToast(msg)
        // Re-enables the phone field after a failed code request.
        sperlPhone.enableViewState(true)
    }

    override fun onLoginWithOtpSuccess(result: LoginSuccessResult) {
        onLoginSuccess(result)
    }

    override fun onLoginWithPasswordSuccess(result: LoginSuccessResult) {
        onLoginSuccess(result)
    }

    private fun onLoginSuccess(result: LoginSuccessResult) {
        // 缓存当前账号
        AccountApi.getInstance().cacheCurAccount = result
        // A deleting account ends the flow before the device-grant and real-name checks, and the
        // login listener is not told of a success.
        if (result.user.status == "deleting") {
            // 注销账号中，关闭视图，弹出注销dialog
            finishAndExit()
            AccountApi.getInstance().showDeleteDialog()
            return
        }
        // Auto login is not turned on on this path.
        if (result.deviceGrantRequired) {
            // 新设备授权，授权页读取缓存账号
            val bundle = Bundle()
            bundle.putString(ParamsKey.DEVICE_GRANT_TICKET, result.deviceGrantTicket)
            navigateTo("grant_device_action", bundle)
            return
        }
        // Auto login is turned on only when no device grant is pending, and before the real-name
        // check.
        updateAutoLoginValue(true)
        if (result.realNameRequired) {
            navigateTo("realname_action")
        } else {
            AccountApi.getInstance().accountNotifyListener?.onLoginSuccess(result)
            finishAndExit()
        }
    }

    override fun onLoginFailure(error: String, msg: String) {
        LogUtils.d({ TAG }) { "onLoginFailure::error:$error,msg:$msg" }
        showToast(msg)
    }

    override fun onTapTapLoginFinish() {
        finishAndExit()
    }

    override fun isUnCheckProtocol(): Boolean {
        // With the EULA row hidden no consent is asked; unchecked, the row shakes and login stops.
        if (rlProtocol.visibility == View.GONE || ivProtocol.isCheck()) {
            return false
        }
        rlProtocol.startAnimation(AnimationUtils.loadAnimation(context, R.anim.privetec_account_shake))
        return true
    }

    /**
     * Opened from the token page, back returns there; as the first page, back starts login again.
     */
    private fun doBack() {
        if (isRootFragment()) {
            activity?.let { AccountApi.getInstance().login(it) }
            finishAndExit()
        } else {
            navigateBack()
        }
    }

    private fun doClose() {
        // The cancel is reported before the screen closes.
        AccountApi.getInstance().accountNotifyListener?.onLoginCancel()
        finishAndExit()
    }

    private fun updateInputEditStatus(enable: Boolean = true) {
        sperlPhone.setEditEnabled(enable)
        ssrlSms.isEnableView(enable)
    }

    /**
     * Disables the fields and the login button so that no second login starts while one is
     * running.
     */
    override fun showLoginLoading(delayTime: Long) {
        showProcessingDialog(delayTime)
        updateInputEditStatus(false)
        btnLogin.isEnabled = false
    }

    /**
     * Undoes showLoginLoading; updateInputEditStatus enables the fields by default.
     */
    override fun stopLoginLoading() {
        updateInputEditStatus()
        btnLogin.isEnabled = true
        dismissProcessingDialog()
    }

    override fun showProcessLoading() {
        showProcessingDialog(400)
    }

    override fun stopProcessLoading() {
        dismissProcessingDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        ssrlSms.onDestroy()
    }

    /**
     * The fragment is registered only while resumed, so touches on a paused screen do not preload.
     */
    override fun onResume() {
        super.onResume()
        (activity as? PrivetecAccountActivity)?.registerFragment(this)
    }

    override fun onPause() {
        super.onPause()
        (activity as? PrivetecAccountActivity)?.unregisterFragment(this)
    }

    /**
     * Any touch preloads the captcha page, so it shows sooner when a captcha is needed.
     */
    override fun onUserInteraction() {
        // CaptchaManager loads only when the URL changes, so repeated touches reload nothing.
        context?.let { CaptchaManager.preloadCaptchaUrl(it) }
    }
}
