/*
 * Supplies the shared IdPManager log tag for the start of logout.
 */
package com.privetec.sdk.combo.manager

internal object LogoutStartTag : () -> String {
    override fun invoke() = "IdPManager"
}
