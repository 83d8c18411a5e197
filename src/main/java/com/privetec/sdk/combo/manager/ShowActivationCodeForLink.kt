/*
 * Deferred action that calls IdPManager.linkIdentity with the stored user, sign-in credential and
 * linkCredential when it is invoked.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.model.account.User

internal class ShowActivationCodeForLink(
    private val user: User,
    private val credential: Credential,
    private val linkCredential: Credential
) : () -> Unit {
    override fun invoke() {
        IdPManager.linkIdentity(user, credential, linkCredential)
    }

}
