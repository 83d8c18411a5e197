/*
 * Supplies the shared IdPManager log tag for login-success messages.
 */
package com.privetec.sdk.combo.manager

internal object LoginSuccessLogTag : () -> String {
    override fun invoke() = "IdPManager"
}
