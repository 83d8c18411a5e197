/*
 * Builds the debug message naming the IdP that a login starts with.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.account.IdP

internal class LoginIdpMessage(private val idp: IdP) : () -> String {
    override fun invoke() = "login idp = $idp"
}
