/*
 * Turns account SDK callbacks into Bus events, building a PrivetecCredential from the user's id,
 * token and mobile. A link success is reported only when AccountApi holds a pending link result,
 * and that result is cleared afterwards. A login success stores the credential as the last account
 * in SharePreferenceUtils before it is posted. Cancel and logout are passed through with no data.
 */
package com.privetec.sdk.seayooaccount

import com.privetec.sdk.combo.model.account.PrivetecCredential
import com.privetec.sdk.combo.utils.linkAccountSuccess
import com.privetec.sdk.combo.utils.loginCancel
import com.privetec.sdk.combo.utils.loginSuccess
import com.privetec.sdk.combo.utils.logoutSuccess
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.SharePreferenceUtils
import com.privetec.sdk.seayooaccount.entity.LinkSuccessResult
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.support.AccountApi
import com.privetec.sdk.seayooaccount.support.setLastPrivetecAccount

class PrivetecListener : AccountNotifyListener {
    override fun onLinkAccountSuccess(result: LinkSuccessResult) {
        // With no pending link result the callback does nothing at all, not even clearing state.
        val pendingLink = AccountApi.getInstance().linkSuccessResult
        if (pendingLink != null) {
            // The credential is null whenever loginSuccessResult is null.
            val credential = result.loginSuccessResult?.user?.let {
                PrivetecCredential(
                    it.userId,
                    it.token,
                    it.mobile
                )
            }
            // Nothing is posted when the result carries no user. The second credential comes from
            // the pending link result, not from result.credential.
            credential?.let { Bus.linkAccountSuccess(it, pendingLink.credential) }
            // Used once: a later login is no link.
            AccountApi.getInstance().linkSuccessResult = null
        }
    }

    override fun onLoginSuccess(result: LoginSuccessResult) {
        // LoginSuccessResult.user is non-null, so unlike the link path every login posts an event.
        val credential = result.user.let {
            PrivetecCredential(
                it.userId,
                it.token,
                it.mobile
            )
        }
        SharePreferenceUtils.setLastPrivetecAccount(credential)
        Bus.loginSuccess(credential)
    }

    override fun onLoginCancel() = Bus.loginCancel()

    override fun onLogoutSuccess() = Bus.logoutSuccess()
}
