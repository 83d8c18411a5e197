/*
 * Defines the contract for quick login through a named provider with an optional Credential. The
 * presenter and model signatures match, and the model reports a LoginSuccessResult through a
 * callback. The view receives either that result or an error code and message, and a successful
 * result can then be saved to the account history.
 */
package com.privetec.sdk.seayooaccount.mvp

import com.privetec.sdk.seayooaccount.entity.Credential
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack

internal interface IQuickLoginMVP {
    interface View : IView {
        fun onQuickLoginSuccess(result: LoginSuccessResult)
        fun onQuickLoginFailure(error: String, msg: String)
    }

    interface Presenter {
        fun loginWithNvs(provider: String, credential: Credential?)
    }

    interface Model {
        suspend fun loginWithNvs(
            provider: String,
            credential: Credential?,
            callback: IResponseResultCallBack<LoginSuccessResult>,
        )
        suspend fun saveHistoryAccountData(result: LoginSuccessResult)

    }
}
