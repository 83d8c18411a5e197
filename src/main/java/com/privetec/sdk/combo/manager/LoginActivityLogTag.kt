/*
 * Supplies the shared IdPManager log tag for activity-based IdP login.
 */
package com.privetec.sdk.combo.manager

internal object LoginActivityLogTag : () -> String {
    override fun invoke() = "IdPManager"
}
