/*
 * Defines the login screen contract for password login and for one-time-code login on a mobile
 * number, which is guarded by a captcha id and result. The model's getAction requests the code and
 * yields a CreateLoginOtpSuccessResult, but the view is told only an action string through
 * onActionSuccess. Login then passes the mobile, otp and that action to Model.login. Password and
 * code logins each have their own success callback on the view and share onLoginFailure.
 */
package com.privetec.sdk.seayooaccount.mvp

import com.privetec.sdk.seayooaccount.entity.CreateLoginOtpSuccessResult
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack

internal interface ILoginMVP {
    interface View : IView {
        fun showProcessLoading()
        fun stopProcessLoading()
        fun onActionSuccess(action: String)
        fun onActionFailure(error: String, msg: String)

        fun onLoginWithPasswordSuccess(result: LoginSuccessResult)
        fun onLoginWithOtpSuccess(result: LoginSuccessResult)
        fun onLoginFailure(error: String, msg: String)
        fun onTapTapLoginFinish()
        fun isUnCheckProtocol(): Boolean
    }

    interface Presenter {
        /**
         * captchaResult may be null here and in Model.getAction, while captchaId is always
         * required.
         */
        fun doAction(mobile: String, captchaId: String, captchaResult: String?)
        /**
         * action is nullable here but non-null in Model.login, so a null value has to be replaced
         * before the model is called; click is not forwarded to the model.
         */
        fun doLogin(click:Boolean, mobile: String, otp: String, action: String?)
        fun doLoginWithPassword(
            username: String,
            password: String,
            encrypted: Boolean,
            captchaId: String,
            captchaResult: String?
        )

        /**
         * TapTap login has no Model method, and its completion reaches the view through
         * onTapTapLoginFinish.
         */
        fun doTaptapLogin()
        fun supportTapLogin(): Boolean
    }

    interface Model {
        suspend fun loginWithPassword(
            username: String,
            password: String,
            encrypted: Boolean,
            captchaId: String,
            captchaResult: String?,
            callback: IResponseResultCallBack<LoginSuccessResult>
        )
        suspend fun getAction(
            mobile: String,
            captchaId: String,
            captchaResult: String?,
            callback: IResponseResultCallBack<CreateLoginOtpSuccessResult>
        )

        suspend fun login(
            mobile: String, otp: String, action: String,
            callback: IResponseResultCallBack<LoginSuccessResult>
        )
        suspend fun saveHistoryAccountData(result: LoginSuccessResult)
    }
}
