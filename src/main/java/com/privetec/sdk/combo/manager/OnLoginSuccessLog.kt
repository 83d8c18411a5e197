/*
 * Formats the credential into a log message only when invoked, which defers its string conversion.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.account.Credential

class OnLoginSuccessLog(private val credential: Credential) : () -> String {
    override fun invoke() = "credential =$credential"
}
