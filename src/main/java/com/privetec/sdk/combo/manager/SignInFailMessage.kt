/*
 * Supplies the signIn failure text, formatting the error only when invoked.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.error.InternalError

internal class SignInFailMessage(private val error: InternalError) : () -> String {
    override fun invoke(): String {
        return "signIn fail = $error"
    }
}
