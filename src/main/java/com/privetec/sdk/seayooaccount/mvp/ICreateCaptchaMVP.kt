/*
 * Defines the captcha request contract. Presenter.doCreateCaptcha takes an account and action, and
 * Model.createCaptcha takes the same pair and reports back through a callback. The view receives
 * either a CreateCaptchaResult or an error code with a message, and it also controls a loading
 * indicator and a processing dialog.
 */
package com.privetec.sdk.seayooaccount.mvp

import com.privetec.sdk.seayooaccount.entity.CreateCaptchaResult
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack

internal interface ICreateCaptchaMVP {
    //View层
    interface View : IView {
        fun showProcessLoading()
        fun stopProcessLoading()
        fun dismissProcessingDialog()

        fun onCreateCaptchaSuccess(result: CreateCaptchaResult)
        fun onCreateCaptchaFailure(error: String, msg: String)
    }

    //Presenter层
    interface Presenter {
        fun doCreateCaptcha(account: String, action: String)
    }

    //Model层
    interface Model {
        suspend fun createCaptcha(
            account: String, action: String,
            callback: IResponseResultCallBack<CreateCaptchaResult>
        )
    }
}
