/*
 * Supplies a fixed tag, the same "HttpClient#" string that SignInTag returns.
 */
package com.privetec.sdk.combo.networking

internal object LinkIdentityTag : () -> String {
    override fun invoke(): String {
        return "HttpClient#"
    }
}
