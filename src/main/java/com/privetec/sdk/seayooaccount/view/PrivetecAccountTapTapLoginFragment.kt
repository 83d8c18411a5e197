/*
 * Shows a TapTap login screen, or first tries a silent token login when auto-login is saved in
 * preferences. initView sets up the close button, the agreement checkbox and the TapTap button,
 * and starts the silent login through TokenLoginPresenter. The presenter reports back through
 * onLoginSuccess or onLoginFailure. The root layout stays hidden during a silent login and is
 * shown only if that login fails. A successful login caches the account, turns on auto-login and
 * notifies the account listener before the screen closes.
 */
package com.privetec.sdk.seayooaccount.view

import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.privetec.sdk.combo.manager.IdPManager
import com.privetec.sdk.combo.model.account.IdP
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.SharePreferenceUtils
import com.privetec.sdk.core.utils.UIUtils
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.mvp.ITokenLoginMVP
import com.privetec.sdk.seayooaccount.presenter.TokenLoginPresenter
import com.privetec.sdk.seayooaccount.support.AccountApi
import com.privetec.sdk.seayooaccount.support.ServerError
import com.privetec.sdk.seayooaccount.utils.HistoryAccountDB
import com.privetec.sdk.seayooaccount.utils.HtmlUrlHelper
import com.privetec.sdk.seayooaccount.utils.autoLogin
import com.privetec.sdk.seayooaccount.utils.isHideCloseButton
import com.privetec.sdk.seayooaccount.utils.isHideEula
import com.privetec.sdk.seayooaccount.support.action
import com.privetec.sdk.seayooaccount.widget.FragmentViewPropertyDelegate
import com.privetec.sdk.seayooaccount.widget.PrivetecCheckImageView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PrivetecAccountTapTapLoginFragment : BaseFragment(), ITokenLoginMVP.View {

    /**
     * initView calls doTokenLogin on this, so initPresenter must assign it before initView runs,
     * or the lateinit access throws.
     */
    private lateinit var loginPresenter: TokenLoginPresenter
    private val ivClose: ImageView by FragmentViewPropertyDelegate()
    private val ivProtocol: PrivetecCheckImageView by FragmentViewPropertyDelegate()
    private val tvProtocol: TextView by FragmentViewPropertyDelegate()
    private val rlProtocol: RelativeLayout by FragmentViewPropertyDelegate()
    private val ivTaptap: ImageView by FragmentViewPropertyDelegate()
    private val lvRoot: RelativeLayout by FragmentViewPropertyDelegate()

    /**
     * False while the silent auto-login runs with the root hidden; onLoginFailure checks it to
     * decide whether to reveal the root.
     */
    private var showUI = false
    override fun initPresenter() {
        loginPresenter = TokenLoginPresenter(this)
    }

    override fun initView() {
        val autoLogin = SharePreferenceUtils.autoLogin
        showUI = !autoLogin
        lvRoot.isGone = autoLogin
        if (autoLogin) {
            val account = AccountApi.getInstance().cacheLastLoggedInAccount
            account?.let {
                loginPresenter.doTokenLogin(account.userId, account.token, true)
            }
        }

        if (isHideCloseButton) {
            ivClose.isGone = true
        } else {
            ivClose.isVisible = true
            ivClose.action = {
                doClose()
            }
        }

        if (isHideEula) {
            rlProtocol.isGone = true
        } else {
            rlProtocol.isVisible = true
            ivProtocol.action = {
                ivProtocol.onClick()
            }
            context?.let { HtmlUrlHelper.formatProtocolUrl(it, tvProtocol) }
        }

        ivTaptap.action = {
            doTapLogin()
        }
    }

    private fun doTapLogin() {
        // A tap within 300 ms of the previous one is only logged and ignored.
        if (UIUtils.isQuickDoubleClick(300L)) {
            LogUtils.d({ TAG }, { "doTapLogin too frequent" })
            return
        }
        if (isUnCheckProtocol()) return

        // IdPManager handles the TapTap login itself, and this fragment closes at once without
        // waiting for its result.
        IdPManager.login(IdP.TAPTAP)
        finishAndExit()
    }

    private fun doClose() {
        // With no listener registered, closing just exits and nobody hears of the cancel.
        AccountApi.getInstance().accountNotifyListener?.onLoginCancel()
        finishAndExit()
    }

    /**
     * Returns true only when the agreement row is visible and unchecked, and it shakes the row as
     * a hint; a hidden row counts as accepted.
     */
    private fun isUnCheckProtocol(): Boolean {
        var isUnCheck = false
        if (!rlProtocol.isGone) {
            val protocolCheck = ivProtocol.isCheck()
            isUnCheck = !protocolCheck
            if (!protocolCheck) {
                shake()
            }
        }
        return isUnCheck
    }

    private fun shake() {
        rlProtocol.startAnimation(AnimationUtils.loadAnimation(context, R.anim.privetec_account_shake))
    }

    override fun onLoginSuccess(result: LoginSuccessResult) {
        AccountApi.getInstance().cacheCurAccount = result
        // An account marked deleting is still cached, but auto-login stays unchanged and the
        // listener is not notified; the delete dialog is shown instead.
        if (result.user.status == "deleting") {
            finishAndExit()
            AccountApi.getInstance().showDeleteDialog()
            return
        }
        updateAutoLoginValue(true)
        AccountApi.getInstance().cacheCurAccount?.let {
            AccountApi.getInstance().accountNotifyListener?.onLoginSuccess(it)
        }
        finishAndExit()
    }

    override fun onLoginFailure(error: String, msg: String) {
        // After a failed silent login, the hidden screen is revealed so the user can log in by
        // hand.
        if (!showUI) {
            lvRoot.isGone = false
        }
        showToast(msg)

        // Only an invalid token removes the last account's history record, so it is not offered
        // again; the removal runs on the IO dispatcher, off the main thread. Other errors keep the
        // record.
        if (error == ServerError.INVALID_TOKEN.error) {
            CoroutineScope(Dispatchers.IO).launch {
                AccountApi.getInstance().cacheLastLoggedInAccount?.let {
                    HistoryAccountDB().deleteInfoByUserId(it.userId)
                }
            }
        }
    }

    override fun showProcessLoading() {
        showProcessingDialog()
    }

    override fun stopProcessLoading() {
        dismissProcessingDialog()
    }

    /**
     * No separate login loading is shown here; only the processing dialog gives feedback.
     */
    override fun showLoginLoading(delayTime: Long) {
    }

    override fun stopLoginLoading() {
    }
}
