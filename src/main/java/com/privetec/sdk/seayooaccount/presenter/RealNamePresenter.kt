/*
 * Validates a name and an identity number in a fixed order, showing a toast for the first failed
 * check and then returning. It then checks connectivity and whether a current account is cached.
 * Only after all of these pass does it show loading and submit through the model on a main-thread
 * coroutine, forwarding the outcome to the view. No job is kept, so a submission started here
 * cannot be cancelled from this class.
 */
package com.privetec.sdk.seayooaccount.presenter

import com.privetec.sdk.core.utils.ApplicationContextProvider
import com.privetec.sdk.core.utils.NetworkUtils
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.entity.AccountInfo
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.model.RealNameModel
import com.privetec.sdk.seayooaccount.mvp.IRealNameMVP
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack
import com.privetec.sdk.seayooaccount.support.AccountApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class RealNamePresenter(private val realnameView: IRealNameMVP.View) : IRealNameMVP.Presenter {
    private val realNameModel = RealNameModel();

    override fun doSubmit(name: String, number: String) {

        // Only one toast appears per call. For example, a one-character name with an empty number
        // gets only the invalid-name toast, because checking stops there.
        if (name.isBlank()) {
            realnameView.showToast(getStringById(R.string.combo_real_name_required_toast))
            return
        }

        // The blank check runs first, so "   " gets the required toast rather than this one. Only
        // a minimum length is enforced.
        if (name.length < 2) {
            realnameView.showToast(getStringById(R.string.combo_real_name_invalid_toast))
            return
        }

        if (number.isBlank()) {
            realnameView.showToast(getStringById(R.string.combo_identity_card_required_toast))
            return
        }

        // Only the minimum length is checked here. A 20-character value passes, and its characters
        // are not examined.
        if (number.length < 18) {
            realnameView.showToast(getStringById(R.string.combo_identity_card_invalid_toast))
            return
        }

        val context = ApplicationContextProvider.autoContext!!
        if (!NetworkUtils.isConnected(context)) {
            realnameView.showToast(getStringById(R.string.combo_internet_disconnected_error))
            return
        }

        // A missing cached account stops the call before loading is shown. The toast text is
        // filled in with "uid".
        if (AccountApi.getInstance().cacheCurAccount == null) {
            val message =
                String.format(getStringById(R.string.combo_invalid_argument_error), "uid")
            realnameView.showToast(message)
            return
        }

        realnameView.showLoginLoading()
        CoroutineScope(Dispatchers.Main).launch {
            realNameModel.submit(name, number, object : IResponseResultCallBack<AccountInfo> {
                override fun onSuccess(result: AccountInfo?) {
                    result?.let { accountInfo ->
                        realnameView.stopLoginLoading()
                        realnameView.onRealNameSuccess(accountInfo)
                    }
                }

                override fun onError(error: ErrorResponseResult?) {
                    // Loading is stopped before the failure is reported. A null error reaches the
                    // view as two empty strings.
                    realnameView.stopLoginLoading()
                    val errorstr = error?.error ?: ""
                    val messagestr = error?.message ?: ""
                    realnameView.onRealNameFailure(errorstr, messagestr)
                }

            })
        }
    }
}
