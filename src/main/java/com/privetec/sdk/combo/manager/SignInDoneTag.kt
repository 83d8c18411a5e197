/*
 * Singleton supplier returning the same fixed tag text as SignInTag.
 */
package com.privetec.sdk.combo.manager

internal object SignInDoneTag : () -> String {
    override fun invoke(): String {
        return "IdPManager"
    }
}
