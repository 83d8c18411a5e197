/*
 * Supplies the shared IdPManager log tag for the identity-linking step.
 */
package com.privetec.sdk.combo.manager

internal object LinkIdentityLogTag : () -> String {
    override fun invoke() = "IdPManager"
}
