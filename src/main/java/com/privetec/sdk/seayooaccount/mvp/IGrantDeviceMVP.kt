/*
 * Defines the contract for authorizing a device with a one-time code. Both model calls are keyed
 * by the same ticket string: createDeviceGrantOtp issues a code, and grantDeviceWithOtp submits
 * the ticket with an otp. The view reports each success separately and reports any failure as an
 * error code plus message. A LoginSuccessResult can then be stored in the account history.
 */
package com.privetec.sdk.seayooaccount.mvp

import com.privetec.sdk.seayooaccount.entity.CreateDeviceGrantOtpSuccessResult
import com.privetec.sdk.seayooaccount.entity.GrantDeviceWithOtpSuccessResult
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack

internal interface IGrantDeviceMVP {
    interface View : IView {
        fun showProcessLoading()
        fun stopProcessLoading()
        fun onDeviceGrantOtpSuccess(result: CreateDeviceGrantOtpSuccessResult)
        fun onDeviceGrantWithOtpSuccess(result: GrantDeviceWithOtpSuccessResult)
        fun onDeviceGrantFailure(error: String, msg: String)
    }

    interface Presenter {
        fun doCreateDeviceGrantOtp(ticket: String)

        /**
         * clickOtp is accepted only by the presenter, because Model.grantDeviceWithOtp takes just
         * the ticket and otp.
         */
        fun doGrantDeviceWithOtp(clickOtp:Boolean,ticket: String, otp: String)

        fun doSaveHistoryAccountData(result: LoginSuccessResult)
    }

    interface Model {
        suspend fun createDeviceGrantOtp(
            ticket: String, callback: IResponseResultCallBack<CreateDeviceGrantOtpSuccessResult>
        )

        suspend fun grantDeviceWithOtp(
            ticket: String, otp: String, callback: IResponseResultCallBack<GrantDeviceWithOtpSuccessResult>
        )

        suspend fun saveHistoryAccountData(result: LoginSuccessResult)


    }
}
