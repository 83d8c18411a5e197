/*
 * Runs the device grant flow for a ticket. It first requests a one-time password, then grants the
 * device with the ticket and password, and can also store login history. Each network step shows a
 * loading state, starts a main-dispatcher coroutine that calls the model with a callback, and
 * stops that same loading state on both success and error. The password request uses the process
 * loading state and the grant uses the login loading state. Both steps report errors through one
 * shared failure method. Saving history runs on the IO dispatcher and reports nothing back.
 */
package com.privetec.sdk.seayooaccount.presenter

import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.entity.CreateDeviceGrantOtpSuccessResult
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.entity.GrantDeviceWithOtpSuccessResult
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.model.GrantDeviceModel
import com.privetec.sdk.seayooaccount.mvp.IGrantDeviceMVP
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/***********************************
 * Description: 设备受信 Presenter
 * ***********************************
 */
internal class GrantDevicePresenter(val view: IGrantDeviceMVP.View) : IGrantDeviceMVP.Presenter {
    /**
     * Typed as the interface, so callers of this presenter depend only on the model contract.
     */
    private val model: IGrantDeviceMVP.Model = GrantDeviceModel()

    override fun doCreateDeviceGrantOtp(ticket: String) {
        view.showProcessLoading()
        CoroutineScope(Dispatchers.Main).launch {
            model.createDeviceGrantOtp(ticket, object : IResponseResultCallBack<CreateDeviceGrantOtpSuccessResult> {
                override fun onSuccess(result: CreateDeviceGrantOtpSuccessResult?) {
                    view.stopProcessLoading()
                    // A null result only ends the loading; no success callback is sent.
                    result?.let { view.onDeviceGrantOtpSuccess(result) }
                }

                override fun onError(error: ErrorResponseResult?) {
                    view.stopProcessLoading()
                    val code = error?.error ?: ""
                    val msg = error?.message ?: ""
                    // Missing error parts become empty strings before they reach the view.
                    view.onDeviceGrantFailure(code, msg)
                }
            })
        }
    }

    /**
     * The checks run in a fixed order. If the password was never requested, that toast wins even
     * when the password is also blank.
     */
    override fun doGrantDeviceWithOtp(clickOtp: Boolean, ticket: String, otp: String) {
        if (!clickOtp) {
            view.showToast(R.string.combo_otp_not_sent_toast.getStringById())
            return
        }
        if (otp.isBlank()) {
            view.showToast(R.string.combo_otp_required_toast.getStringById())
            return
        }
        // Only short input is rejected: "12345" fails and "1234567" passes, because there is no
        // upper bound or digit check.
        if (otp.length < 6) {
            view.showToast(R.string.combo_otp_invalid_toast.getStringById())
            return
        }

        view.showLoginLoading()
        CoroutineScope(Dispatchers.Main).launch {
            model.grantDeviceWithOtp(ticket, otp, object : IResponseResultCallBack<GrantDeviceWithOtpSuccessResult> {
                override fun onSuccess(result: GrantDeviceWithOtpSuccessResult?) {
                    view.stopLoginLoading()
                    result?.let { view.onDeviceGrantWithOtpSuccess(result) }
                }

                override fun onError(error: ErrorResponseResult?) {
                    view.stopLoginLoading()
                    val code = error?.error ?: ""
                    val msg = error?.message ?: ""
                    // Both grant steps use this same failure method, so the view cannot tell from
                    // the call which step failed.
                    view.onDeviceGrantFailure(code, msg)
                }
            })
        }
    }

    /**
     * This is fire-and-forget: the coroutine has no callback and no loading state, so the view is
     * never told whether the save finished or failed.
     */
    override fun doSaveHistoryAccountData(result: LoginSuccessResult) {
        CoroutineScope(Dispatchers.IO).launch {
            model.saveHistoryAccountData(result)
        }
    }

}
