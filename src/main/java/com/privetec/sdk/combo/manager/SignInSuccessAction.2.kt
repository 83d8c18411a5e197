package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.account.Credential

/**
 * Activation dialog callback that finishes sign-in for the held credential.
 */
internal class SignInSuccessAction(private val credential: Credential) : () -> Unit {
    override fun invoke() {
        IdPManager.signInSuccess(credential)
    }

}
