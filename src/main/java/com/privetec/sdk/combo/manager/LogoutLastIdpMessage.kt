/*
 * Builds a log message for the last IdP. A null value prints as "null".
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.account.IdP

internal class LogoutLastIdpMessage(private val lastIdP: IdP?) : () -> String {
    override fun invoke() = "lastIdP = $lastIdP"
}
