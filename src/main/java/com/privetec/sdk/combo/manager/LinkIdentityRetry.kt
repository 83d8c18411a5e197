/*
 * Captures a user and both credentials so that invoking this object with no arguments reruns
 * IdPManager.linkIdentity.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.model.account.User

internal class LinkIdentityRetry(
    private val user: User,
    private val credential: Credential,
    private val linkCredential: Credential,
) : () -> Unit {
    override fun invoke() {
        IdPManager.linkIdentity(user, credential, linkCredential)
    }
}
