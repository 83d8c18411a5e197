/*
 * Success callback for a retried sign-in: it ignores the user and reopens the activation code
 * dialog with a SignInSuccessAction for the same credential.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.model.account.User

internal class RetryAfterActivation(
    private val credential: Credential
) : (User) -> Unit {
    override fun invoke(user: User) {
        IdPManager.showActivationCodeDialog(SignInSuccessAction(credential))
    }
}
