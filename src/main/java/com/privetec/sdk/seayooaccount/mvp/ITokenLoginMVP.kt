/*
 * Defines the contract for logging in with a saved user id and token. The Model's autoLogin
 * reports a LoginSuccessResult through a callback, and the model also loads and saves the account
 * history. The presenter exposes that history directly as a suspend call.
 */
package com.privetec.sdk.seayooaccount.mvp

import com.privetec.sdk.seayooaccount.entity.HistoryAccount
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack

internal interface ITokenLoginMVP {
    interface View : IView {
        fun showProcessLoading()
        fun stopProcessLoading()
        fun onLoginSuccess(result: LoginSuccessResult)
        fun onLoginFailure(error: String, msg: String)
    }

    interface Presenter {
        /**
         * isAuto is accepted only by the presenter, because Model.autoLogin takes just the user id
         * and token.
         */
        fun doTokenLogin(userId: String, token: String, isAuto: Boolean)
        /**
         * The history result is nullable, so callers must tell a null result apart from an empty
         * list.
         */
        suspend fun getHistoryAccounts(): MutableList<HistoryAccount>?
    }

    interface Model {
        suspend fun autoLogin(
            userId: String,
            token: String,
            callback: IResponseResultCallBack<LoginSuccessResult>,
        )

        suspend fun getHistoryAccounts(): MutableList<HistoryAccount>?
        suspend fun saveHistoryAccountData(result: LoginSuccessResult)
    }
}
