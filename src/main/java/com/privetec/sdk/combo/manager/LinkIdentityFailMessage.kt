/*
 * Builds the debug message logged when the linkIdentity call throws an InternalError.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.error.InternalError

internal class LinkIdentityFailMessage(private val error: InternalError) : () -> String {
    override fun invoke() = "linkIdentity fail = $error"
}
