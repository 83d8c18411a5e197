/*
 * Supplies a fixed tag, the same "HttpClient#" string LinkIdentityTag returns.
 */
package com.privetec.sdk.combo.networking

internal object SignInTag : () -> String {
    override fun invoke(): String {
        return "HttpClient#"
    }
}
