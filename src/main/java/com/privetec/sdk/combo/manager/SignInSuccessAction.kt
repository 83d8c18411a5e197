package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.account.Credential

/**
 * Deferred callback that completes sign-in with the credential captured at construction.
 * Activation dialog callback that finishes sign-in for the held credential.
 */
class SignInSuccessAction(private val credential: Credential) : () -> Unit {
    override fun invoke() {
        IdPManager.signInSuccess(credential)
    }
}
