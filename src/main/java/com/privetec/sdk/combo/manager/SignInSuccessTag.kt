/*
 * Singleton supplier returning the same fixed tag text as SignInDoneTag.
 */
package com.privetec.sdk.combo.manager

internal object SignInSuccessTag : () -> String {
    override fun invoke(): String {
        return "IdPManager"
    }
}
