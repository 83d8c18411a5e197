/*
 * Runs token-based login for a view: it checks connectivity and the token, shows a loading state,
 * calls the model, and reports the outcome back to the view. Each login starts a new coroutine on
 * the main dispatcher. On success, the history-account save is launched on IO without being
 * awaited, so the view is notified right away. The isAuto flag decides which loading indicator is
 * shown and later stopped. History accounts are read on IO through a suspend call.
 */
package com.privetec.sdk.seayooaccount.presenter

import com.privetec.sdk.core.utils.ApplicationContextProvider
import com.privetec.sdk.core.utils.NetworkUtils
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.entity.HistoryAccount
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.model.TokenLoginModel
import com.privetec.sdk.seayooaccount.mvp.ITokenLoginMVP
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack
import com.privetec.sdk.seayooaccount.support.ClientError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class TokenLoginPresenter(private val tokenLoginView: ITokenLoginMVP.View) :
    ITokenLoginMVP.Presenter {

    private val tokenLoginModel: TokenLoginModel = TokenLoginModel()

    /**
     * 进入游戏登录逻辑
     * @param isAuto : 自动登录为true
     * */
    override fun doTokenLogin(userId: String, token: String, isAuto: Boolean) {
        // Requires the application context to be set, because the force unwrap throws otherwise.
        // Both early exits return before any loading indicator is shown, so nothing needs
        // stopping.
        if (!NetworkUtils.isConnected(ApplicationContextProvider.autoContext!!)) {
            tokenLoginView.onLoginFailure(
                ClientError.NET_ERROR.error,
                R.string.combo_internet_disconnected_error.getStringById()
            )
            return
        }
        // Only an empty token is rejected here; a blank one such as " " still goes to the model.
        if (token.isEmpty()) {
            val errorMessage = String.format(
                R.string.combo_invalid_argument_error.getStringById(),
                "token"
            )
            tokenLoginView.onLoginFailure(
                ClientError.INVALID_TOKEN.error, errorMessage
            )
            return
        }
        //显示游戏进入状态 自动登录或手动登录
        if (isAuto) tokenLoginView.showProcessLoading() else tokenLoginView.showLoginLoading()
        CoroutineScope(Dispatchers.Main).launch {
            tokenLoginModel.autoLogin(
                userId,
                token,
                object : IResponseResultCallBack<LoginSuccessResult> {
                    override fun onSuccess(result: LoginSuccessResult?) {
                        // A null result skips this block, so neither the view callback nor the
                        // loading stop runs.
                        result?.run {
                            //更新历史账号
                            CoroutineScope(Dispatchers.IO).launch {
                                tokenLoginModel.saveHistoryAccountData(this@run)
                            }
                            tokenLoginView.onLoginSuccess(this@run)
                            //关闭游戏处理状态
                            if (isAuto) tokenLoginView.stopProcessLoading() else tokenLoginView.stopLoginLoading()
                        }
                    }

                    override fun onError(error: ErrorResponseResult?) {
                        // A null error, or null fields, reach the view as empty strings.
                        tokenLoginView.onLoginFailure(error?.error ?: "", error?.message ?: "")
                        //关闭游戏处理状态
                        if (isAuto) tokenLoginView.stopProcessLoading() else tokenLoginView.stopLoginLoading()

                    }

                }
            )
        }
    }

    /**
     * Passes through whatever the model returns, including null.
     */
    override suspend fun getHistoryAccounts(): MutableList<HistoryAccount>? =
        withContext(Dispatchers.IO) {
            return@withContext tokenLoginModel.getHistoryAccounts()
        }
}
