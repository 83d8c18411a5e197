/*
 * Completes sign-in when invoked by passing the captured credential to IdPManager.signInSuccess.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.account.Credential

internal class IdentityExistsSignInCallback(private val credential: Credential) : () -> Unit {
    override fun invoke() {
        IdPManager.signInSuccess(credential)
    }
}
