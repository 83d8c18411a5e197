/*
 * Runs a quick login for a given provider and credential, and reports the outcome to the view. It
 * checks connectivity first, shows loading, and then launches a main-thread coroutine that calls
 * the model with a callback. On success, the result is saved as account history on an IO coroutine
 * while the view is told about the success. The launched job is kept so that cancel() can stop it.
 */
package com.privetec.sdk.seayooaccount.presenter

import com.privetec.sdk.core.utils.ApplicationContextProvider
import com.privetec.sdk.core.utils.NetworkUtils
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.entity.Credential
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.model.QuickLoginModel
import com.privetec.sdk.seayooaccount.mvp.IQuickLoginMVP
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack
import com.privetec.sdk.seayooaccount.support.ClientError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class QuickLoginPresenter(private val quickLoginView: IQuickLoginMVP.View) : IQuickLoginMVP.Presenter {

    private val quickLoginModel: QuickLoginModel = QuickLoginModel()
    /**
     * Holds only the most recent launch. A second loginWithNvs call overwrites it, so cancel()
     * reaches only the latest job.
     */
    private var loginWithNvsJob: Job? = null

    override fun loginWithNvs(provider: String, credential: Credential?) {

        // Throws NullPointerException when no context is available, before any view callback runs.
        val context = ApplicationContextProvider.autoContext!!

        // When offline, the view gets a toast and a failure with the NET_ERROR code. Loading was
        // never shown, so no stopLoginLoading call is needed.
        if (!NetworkUtils.isConnected(context)) {
            quickLoginView.showToast(getStringById(R.string.combo_network_error))
            quickLoginView.onQuickLoginFailure(
                ClientError.NET_ERROR.error,
                getStringById(R.string.combo_internet_disconnected_error)
            )
            return
        }

        quickLoginView.showLoginLoading()
        loginWithNvsJob = CoroutineScope(Dispatchers.Main).launch {
            quickLoginModel.loginWithNvs(provider, credential, object : IResponseResultCallBack<LoginSuccessResult>{
                override fun onSuccess(result: LoginSuccessResult?) {
                    // A null result reaches neither view callback; the loading indicator stops
                    // either way.
                    result?.let { loginsuccessresult ->
                        CoroutineScope(Dispatchers.IO).launch {
                            // Runs in its own IO scope, not as a child of loginWithNvsJob, so
                            // cancel() does not stop it and the view is notified without waiting
                            // for the save.
                            quickLoginModel.saveHistoryAccountData(loginsuccessresult)
                        }
                        quickLoginView.onQuickLoginSuccess(loginsuccessresult)
                    }
                    quickLoginView.stopLoginLoading()
                }

                override fun onError(error: ErrorResponseResult?) {
                    // A null error object reaches the view as two empty strings.
                    val errorstr = error?.error ?: ""
                    val messagestr = error?.message ?: ""
                    quickLoginView.onQuickLoginFailure(errorstr, messagestr)
                    quickLoginView.stopLoginLoading()
                }

            })
        }
    }

    fun cancel(){
        // Does nothing if no coroutine has been launched yet.
        loginWithNvsJob?.cancel()
    }
}
