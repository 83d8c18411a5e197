/*
 * Supplies the shared IdPManager log tag for the identity-existence check.
 */
package com.privetec.sdk.combo.manager

internal object IdentityExistsLogTag : () -> String {
    override fun invoke() = "IdPManager"
}
