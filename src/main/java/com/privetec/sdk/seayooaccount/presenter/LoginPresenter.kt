/*
 * Checks login input from the view and runs the sign-in flows: requesting an OTP action for a
 * mobile number, logging in with an OTP, logging in with a username and password, and a TapTap
 * identity-provider login. Each flow runs its local checks in a fixed order and stops at the first
 * failure with a toast. It then checks connectivity and launches a main-dispatcher coroutine that
 * passes a result callback to the shared LoginModel. onSuccess of doAction hands the returned
 * action to the view, and doLogin refuses a null or blank action argument.
 */
package com.privetec.sdk.seayooaccount.presenter

import com.privetec.sdk.combo.manager.IdPManager
import com.privetec.sdk.combo.model.account.IdP
import com.privetec.sdk.core.utils.ApplicationContextProvider
import com.privetec.sdk.core.utils.NetworkUtils
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.entity.CreateLoginOtpSuccessResult
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.model.LoginModel
import com.privetec.sdk.seayooaccount.mvp.ILoginMVP
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class LoginPresenter(val loginView: ILoginMVP.View) : ILoginMVP.Presenter {
    /**
     * One model instance serves all three network flows of this presenter.
     */
    private val loginModel = LoginModel()

    override fun doAction(mobile: String, captchaId: String, captchaResult: String?) {
        if (mobile.isBlank()) {
            loginView.showToast(R.string.combo_mobile_required_toast.getStringById())
            return
        }
        // The mobile number must be exactly 11 characters here, so 10 and 12 both fail.
        if (mobile.length != 11) {
            loginView.showToast(R.string.combo_mobile_invalid_toast.getStringById())
            return
        }
        if (!NetworkUtils.isConnected(ApplicationContextProvider.autoContext!!)) {
            loginView.showToast(R.string.combo_internet_disconnected_error.getStringById())
            return
        }
        // Loading is only shown once a captcha has been solved
        if (captchaResult != null) {
            loginView.showProcessLoading()
        }

        // The callback reports back through view methods, and stopProcessLoading is called on
        // every outcome, even when no loading was shown because captchaResult was null.
        CoroutineScope(Dispatchers.Main).launch {
            val callback = object : IResponseResultCallBack<CreateLoginOtpSuccessResult> {
                override fun onSuccess(result: CreateLoginOtpSuccessResult?) {
                    // A null result skips onActionSuccess but still ends the loading.
                    result?.let {
                        loginView.onActionSuccess(it.action)
                    }
                    loginView.stopProcessLoading()
                }

                override fun onError(error: ErrorResponseResult?) {
                    // A null error, or a null field in it, reaches the view as an empty string, so
                    // onActionFailure never receives null.
                    loginView.onActionFailure(error?.error ?: "", error?.message ?: "")
                    loginView.stopProcessLoading()
                }
            }
            loginModel.getAction(mobile, captchaId, captchaResult, callback)
        }
    }

    override fun doLogin(click: Boolean, mobile: String, otp: String, action: String?) {
        if (mobile.isBlank()) {
            loginView.showToast(R.string.combo_mobile_required_toast.getStringById())
            return
        }
        // Only shorter numbers are rejected, so 11 or more characters pass this check, unlike the
        // exact-length check in doAction.
        if (mobile.length < 11) {
            loginView.showToast(R.string.combo_mobile_invalid_toast.getStringById())
            return
        }
        // A false click makes the flow stop with the OTP-not-sent toast before the OTP itself is
        // looked at.
        if (!click) {
            loginView.showToast(R.string.combo_otp_not_sent_toast.getStringById())
            return
        }
        if (otp.isBlank()) {
            loginView.showToast(R.string.combo_otp_required_toast.getStringById())
            return
        }
        // A 5-character OTP is rejected and 6 or more pass.
        if (otp.length < 6) {
            loginView.showToast(R.string.combo_otp_invalid_toast.getStringById())
            return
        }
        if (action.isNullOrBlank()) {
            loginView.showToast(
                R.string.combo_invalid_argument_error.getStringById().format(
                    "action"
                )
            )
            return
        }

        // No toast is shown here, so any prompt about the unchecked protocol comes from the view's
        // isUnCheckProtocol itself.
        if (loginView.isUnCheckProtocol()) {
            return
        }
        if (!NetworkUtils.isConnected(ApplicationContextProvider.autoContext!!)) {
            loginView.showToast(R.string.combo_internet_disconnected_error.getStringById())
            return
        }
        // Unlike the other flows, this loading is shown unconditionally, before the request is
        // launched.
        loginView.showLoginLoading(300L)
        CoroutineScope(Dispatchers.Main).launch {
            val callback = object : IResponseResultCallBack<LoginSuccessResult> {
                override fun onSuccess(result: LoginSuccessResult?) {
                    // The loading ends even when no result arrived.
                    loginView.stopLoginLoading()
                    result?.let {
                        // Saving runs in its own IO coroutine and is not awaited, so
                        // onLoginWithOtpSuccess may run before the history data is stored.
                        CoroutineScope(Dispatchers.IO).launch {
                            loginModel.saveHistoryAccountData(result)
                        }
                        loginView.onLoginWithOtpSuccess(it)
                    }
                }

                override fun onError(error: ErrorResponseResult?) {
                    loginView.stopLoginLoading()
                    loginView.onLoginFailure(error?.error ?: "", error?.message ?: "")
                }
            }
            loginModel.login(mobile, otp, action, callback)
        }
    }

    /**
     * The protocol check is the only gate here, and there is no input or connectivity check.
     */
    override fun doTaptapLogin() {
        if (loginView.isUnCheckProtocol()) {
            return
        }
        IdPManager.login(IdP.TAPTAP)
        // The view is told the flow is finished as soon as IdPManager.login returns.
        loginView.onTapTapLoginFinish()
    }

    override fun supportTapLogin(): Boolean {
        return !IdPManager.disableLogin(IdP.TAPTAP)
    }

    override fun doLoginWithPassword(
        username: String,
        password: String,
        encrypted: Boolean,
        captchaId: String,
        captchaResult: String?
    ) {
        if (username.isBlank()) {
            loginView.showToast(R.string.combo_mobile_required_toast.getStringById())
            return
        }
        // The username uses the same at-least-11-character rule as the mobile number in doLogin,
        // and a 7-character password fails the check below.
        if (username.length < 11) {
            loginView.showToast(R.string.combo_mobile_invalid_toast.getStringById())
            return
        }
        if (password.isBlank()) {
            loginView.showToast(R.string.combo_password_required_toast.getStringById())
            return
        }
        if (password.length < 8) {
            loginView.showToast(R.string.combo_password_invalid_toast.getStringById())
            return
        }

        if (loginView.isUnCheckProtocol()) {
            return
        }
        if (!NetworkUtils.isConnected(ApplicationContextProvider.autoContext!!)) {
            loginView.showToast(R.string.combo_internet_disconnected_error.getStringById())
            return
        }
        // Loading appears only when a captcha result is supplied.
        if (captchaResult != null) {
            loginView.showLoginLoading()
        }
        CoroutineScope(Dispatchers.Main).launch {
            val callback = object : IResponseResultCallBack<LoginSuccessResult> {
                override fun onSuccess(result: LoginSuccessResult?) {
                    // Both stopLoginLoading and onLoginWithPasswordSuccess run only inside this
                    // non-null branch, so a null result leaves the loading state untouched.
                    result?.let {
                        CoroutineScope(Dispatchers.IO).launch {
                            loginModel.saveHistoryAccountData(result)
                        }
                        loginView.stopLoginLoading()
                        loginView.onLoginWithPasswordSuccess(it)
                    }
                }

                override fun onError(error: ErrorResponseResult?) {
                    loginView.stopLoginLoading()
                    loginView.onLoginFailure(error?.error ?: "", error?.message ?: "")
                }
            }
            loginModel.loginWithPassword(
                username,
                password,
                encrypted,
                captchaId,
                captchaResult,
                callback
            )
        }
    }
}
