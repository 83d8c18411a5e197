/*
 * Supplies the shared IdPManager log tag for login-cancel handling.
 */
package com.privetec.sdk.combo.manager

internal object OnLoginCancelTag : () -> String {
    override fun invoke() = "IdPManager"
}
