/*
 * Success callback for signing in and then linking: it receives the signed-in user and opens the
 * activation code dialog. The dialog is given a ShowActivationCodeForLink action, which calls
 * linkIdentity with that user and both credentials when invoked.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.model.account.User

internal class SignInAndLinkIdentityHandler(
    private val credential: Credential,
    private val linkCredential: Credential
) : (User) -> Unit {
    override fun invoke(user: User) {
        // 弹出激活码界面
        IdPManager.showActivationCodeDialog(
            ShowActivationCodeForLink(
                user,
                credential,
                linkCredential
            )
        )
    }

}
