/*
 * Receives the User from IdPManager.signIn and ignores it. It then opens the activation-code
 * dialog with a callback bound to the credential.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.model.account.User

internal class IdentityExistsUserCallback(private val credential: Credential) : (User) -> Unit {
    override fun invoke(user: User) {
        IdPManager.showActivationCodeDialog(IdentityExistsSignInCallback(credential))
    }
}
