/*
 * Supplies the shared IdPManager log tag for the end of logout.
 */
package com.privetec.sdk.combo.manager

internal object LogoutEndTag : () -> String {
    override fun invoke() = "IdPManager"
}
