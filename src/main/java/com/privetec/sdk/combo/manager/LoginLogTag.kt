/*
 * Supplies the shared IdPManager log tag used for login messages.
 */
package com.privetec.sdk.combo.manager

internal object LoginLogTag : () -> String {
    override fun invoke() = "IdPManager"
}
