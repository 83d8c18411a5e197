/*
 * Runs new-device authorization by SMS code: the fragment reads a grant ticket from its arguments,
 * asks GrantDevicePresenter to send a code, then submits the ticket plus the entered code. The
 * presenter answers through the IGrantDeviceMVP.View callbacks below. A successful grant updates
 * the cached account and ends either in real-name verification or a login-success notice. A
 * failure shows a toast, and an invalid ticket sends the user back to account login.
 */
package com.privetec.sdk.seayooaccount.view

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.UIUtils
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.entity.CreateDeviceGrantOtpSuccessResult
import com.privetec.sdk.seayooaccount.entity.GrantDeviceWithOtpSuccessResult
import com.privetec.sdk.seayooaccount.mvp.IGrantDeviceMVP
import com.privetec.sdk.seayooaccount.presenter.GrantDevicePresenter
import com.privetec.sdk.seayooaccount.support.AccountApi
import com.privetec.sdk.seayooaccount.support.ServerError
import com.privetec.sdk.seayooaccount.support.action
import com.privetec.sdk.seayooaccount.utils.AndroidUtil
import com.privetec.sdk.seayooaccount.utils.isHideLogo
import com.privetec.sdk.seayooaccount.widget.FragmentViewPropertyDelegate
import com.privetec.sdk.seayooaccount.widget.PrivetecSmsRelativeLayout

class PrivetecAccountGrantDeviceFragment : BaseFragment(), IGrantDeviceMVP.View {

    private val ivClose: ImageView by FragmentViewPropertyDelegate<ImageView>()
    private val ivLogo: ImageView by FragmentViewPropertyDelegate<ImageView>()

    private val tvHint: TextView by FragmentViewPropertyDelegate<TextView>()
    private val tvMobile: TextView by FragmentViewPropertyDelegate<TextView>()
    private val rlSms: PrivetecSmsRelativeLayout by FragmentViewPropertyDelegate<PrivetecSmsRelativeLayout>()
    private val btnEnterGame: Button by FragmentViewPropertyDelegate<Button>()

    private lateinit var presenter: GrantDevicePresenter
    /**
     * Stays empty when no ticket argument is present, and the empty value is still passed to both
     * presenter requests.
     */
    private var deviceGrantTicket = ""

    //是否点击过获取验证码按钮
    private var clickGetSmsStatus: Boolean = false

    override fun initPresenter() {
        presenter = GrantDevicePresenter(this)
    }

    override fun initView() {
        val bundle = arguments
        if (bundle != null) {
            deviceGrantTicket = bundle.getString("device_grant_ticket", "")
        }
        // INVISIBLE rather than GONE, so the hidden logo still keeps its space in the layout.
        ivLogo.visibility = if (isHideLogo) View.INVISIBLE else View.VISIBLE
        ivClose.action = {
            doClose()
        }
        // With no cached account, the mobile field keeps its layout text.
        val account = AccountApi.instance.cacheCurAccount
        if (account != null) {
            tvMobile.text = account.user.mobile
        }
        btnEnterGame.setOnClickListener {
            // Button taps are dropped when UIUtils.isQuickDoubleClick reports a quick repeat, so
            // one tap sends one grant request.
            if (UIUtils.isQuickDoubleClick()) {
                return@setOnClickListener
            }
            doGrantDeviceWithOtp()
        }
        rlSms.enableGetSmsCodeState(true)
        // Pressing the layout's get-code control only sends the OTP request, and the countdown
        // starts later in onDeviceGrantOtpSuccess.
        rlSms.setStartCountDownListener(object : PrivetecSmsRelativeLayout.StartCountDownListener {
            override fun onStartListener() {
                if (UIUtils.isQuickDoubleClick()) {
                    return
                }
                doCreateDeviceGrantOtp()
            }

            override fun onFinishListener() {

            }

        })
        rlSms.setOnEditorActionListener(object :
            PrivetecSmsRelativeLayout.OnEditorActionListener {
            override fun onEditorActionListener() {
                //登录校验
                AndroidUtil.hideKeyBoard(activity)
                validateAndAuthorize()
            }

            /**
             * 输入完验证码后，校验短信验证码
             */
            override fun afterTextChanged(text: Editable?) {
                //验证码输入完短信验证码后，校验短信验证码格式
                if (text?.toString()?.length == 6) {
                    // Typing the sixth digit submits on its own, so the user need not press the
                    // button.
                    validateAndAuthorize()
                }
            }

            /**
             * 输入完验证码后，校验短信验证码，然后调用授权接口
             */
            private fun validateAndAuthorize() {
                val smsCode = rlSms.getSmsCode()
                // Submits only an exactly six-character, non-blank code: with "12345" this returns
                // and sends nothing.
                if (smsCode.isBlank() || smsCode.length != 6) {
                    return
                }
                //短期内连接点击，提示过于频繁
                if (UIUtils.isQuickDoubleClick()) {
                    // Both the editor action and the sixth digit can reach this point, and the
                    // quick-repeat check stops them from sending two grant requests.
                    LogUtils.d({ TAG }, { "doGrantDeviceWithOtp too frequent" })
                    return
                }
                //调用授权登录授权接口
                doGrantDeviceWithOtp()
            }
        })

    }

    private fun doClose() {
        //新设备授权，退出
        updateAutoLoginValue(false)
        // Closing turns auto-login off and reports a cancelled login before the fragment exits.
        AccountApi.instance.accountNotifyListener?.onLoginCancel()
        finishAndExit()
    }

    /**
     * 获取设备授权短信验证码
     */
    private fun doCreateDeviceGrantOtp() {
        // Set before the request goes out and never reset, so every later grant call tells the
        // presenter a code was requested on this screen.
        clickGetSmsStatus = true
        presenter.doCreateDeviceGrantOtp(this.deviceGrantTicket)
    }

    /**
     * 设备授权登录
     */
    private fun doGrantDeviceWithOtp() {
        // Reads the code at call time, so a button tap sends whatever is in the field, even when
        // it is not six characters.
        presenter.doGrantDeviceWithOtp(clickGetSmsStatus, this.deviceGrantTicket, rlSms.getSmsCode())
    }

    override fun onDeviceGrantOtpSuccess(result: CreateDeviceGrantOtpSuccessResult) {
        //设备授权短信已发送
        tvHint.text = getString(R.string.combo_device_grant_otp_sent_sms_toast)
        showToast(getString(R.string.combo_otp_sent_sms_toast))
        // The countdown starts only after the presenter confirms the code was sent.
        rlSms.startCountDown()
        AndroidUtil.showKeyBoard(activity)
    }

    override fun onDeviceGrantWithOtpSuccess(result: GrantDeviceWithOtpSuccessResult) {
        // With no cached account, auto-login is still turned on, but nothing else happens and the
        // fragment stays open.
        updateAutoLoginValue(true)
        val account = AccountApi.instance.cacheCurAccount
        if (account != null) {
            // A null token is stored as an empty string. Clearing deviceGrantRequired before
            // saving keeps the saved copy from needing another grant.
            account.user.token = result.token ?: ""
            account.deviceGrantRequired = false
            //本地缓存账号
            presenter.doSaveHistoryAccountData(account)
            // When real-name verification is required, login success is not reported here and the
            // fragment is not finished.
            if (account.realNameRequired) {
                openRealNameView()
            } else {
                //登录回调成功
                AccountApi.instance.accountNotifyListener?.onLoginSuccess(account)
                finishAndExit()
            }
        }
    }

    /**
     * 打开实名认证页
     */
    private fun openRealNameView() {
        navigateTo("realname_action")
    }

    /**
     * 跳转到账号登录
     */
    private fun openAccountLoginView() {
        val bundle = Bundle()
        bundle.putBoolean("back_hide", true)
        navigateTo("login_action", bundle)
    }

    override fun onDeviceGrantFailure(error: String, msg: String) {
        showToast(msg)
        // Only an invalid ticket leaves this screen. Any other error shows the message and lets
        // the user try again with the same ticket.
        if (error == ServerError.INVALID_TICKET.error) {
            openAccountLoginView()
        }
    }

    override fun showProcessLoading() {
        showProcessingDialog()
    }

    override fun stopProcessLoading() {
        dismissProcessingDialog()
    }

    /**
     * While a grant request runs, the SMS field, the mobile field and the button are disabled, and
     * stopLoginLoading turns all three back on.
     */
    override fun showLoginLoading(delayTime: Long) {
        showProcessingDialog(delayTime)
        updateInputStatus(false)
        btnEnterGame.isEnabled = false
    }

    override fun stopLoginLoading() {
        updateInputStatus(true)
        btnEnterGame.isEnabled = true
        dismissProcessingDialog()
    }

    private fun updateInputStatus(enable: Boolean = true) {
        rlSms.isEnabled = enable
        tvMobile.isEnabled = enable
    }

    override fun onDestroy() {
        super.onDestroy()
        // The SMS layout's own onDestroy is called after the fragment's.
        rlSms.onDestroy()
    }

}
