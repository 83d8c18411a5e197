/*
 * Supplies the signIn user text, formatting the user only when invoked.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.account.User

internal class SignInUserMessage(private val user: User) : () -> String {
    override fun invoke(): String {
        return "signIn user = $user"
    }
}
