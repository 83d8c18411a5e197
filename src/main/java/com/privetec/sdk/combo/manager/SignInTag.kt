/*
 * Singleton () -> String that always returns the same fixed tag text.
 */
package com.privetec.sdk.combo.manager

internal object SignInTag : () -> String {
    override fun invoke(): String {
        return "IdPManager"
    }
}
