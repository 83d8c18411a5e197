/*
 * Checks a mobile account and the network connection, then asks the model to create a captcha and
 * reports the outcome to the view. doCreateCaptcha runs the checks in order and stops at the first
 * failure with a toast. When the input passes, it shows a loading state and starts a
 * main-dispatcher coroutine that calls the model with a callback. The callback either passes the
 * result to the view or turns the error into code and message strings.
 */
package com.privetec.sdk.seayooaccount.presenter

import com.privetec.sdk.core.utils.ApplicationContextProvider
import com.privetec.sdk.core.utils.NetworkUtils
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.entity.CreateCaptchaResult
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.model.CreateCaptchaModel
import com.privetec.sdk.seayooaccount.mvp.ICreateCaptchaMVP
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/***********************************
 * Description: 获取短信验证码Presenter
 * ***********************************
 */
internal class CreateCaptchaPresenter(private val captchaView: ICreateCaptchaMVP.View) : ICreateCaptchaMVP.Presenter {
    private val captchaModel: CreateCaptchaModel = CreateCaptchaModel()

    override fun doCreateCaptcha(account: String, action: String) {
        if (account.isBlank()) {
            captchaView.showToast(R.string.combo_mobile_required_toast.getStringById())
            return
        }
        // The length must be exactly 11 characters, so "1380000000" (10) and "138000000000" (12)
        // are both rejected; the check does not look at whether the characters are digits.
        if (account.length != 11) {
            captchaView.showToast(R.string.combo_mobile_invalid_toast.getStringById())
            return
        }
        //网络检查
        if (!NetworkUtils.isConnected(ApplicationContextProvider.autoContext!!)) {
            captchaView.showToast(R.string.combo_internet_disconnected_error.getStringById())
            return
        }
        // Loading starts only after every check has passed, so an early return never leaves a
        // loading state showing.
        captchaView.showProcessLoading()
        CoroutineScope(Dispatchers.Main).launch {
            captchaModel.createCaptcha(account, action, object : IResponseResultCallBack<CreateCaptchaResult> {
                override fun onSuccess(result: CreateCaptchaResult?) {
                    // A null result reaches the view only as the end of the loading.
                    if (result == null) captchaView.dismissProcessingDialog()
                    else captchaView.onCreateCaptchaSuccess(result)
                }

                override fun onError(error: ErrorResponseResult?) {
                    captchaView.dismissProcessingDialog()
                    // A null error, or a null field inside it, becomes an empty string, so the
                    // view always receives two non-null strings.
                    val code = error?.error ?: ""
                    val msg = error?.message ?: ""
                    captchaView.onCreateCaptchaFailure(code, msg)
                }
            })
        }
    }
}
