/*
 * Supplies the setLastIdp text, building it only when invoked.
 */
package com.privetec.sdk.combo.manager

internal class SetLastIdpMessage(private val lastIdp: String) : () -> String {
    override fun invoke(): String {
        return "setLastIdp = $lastIdp"
    }
}
