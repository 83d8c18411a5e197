/*
 * Ignores the user it receives and asks IdPManager to show the activation-code dialog, handing it
 * a SignInSuccessAction for the held credential.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.model.account.User

class ShowActivationCodeAction(private val credential: Credential) : (User) -> Unit {
    override fun invoke(user: User) {
        IdPManager.showActivationCodeDialog(SignInSuccessAction(credential))
    }
}
