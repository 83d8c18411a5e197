/*
 * Builds the debug message logged when the identityExists call throws an InternalError.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.error.InternalError

internal class IdentityExistsFailMessage(private val error: InternalError) : () -> String {
    override fun invoke() = "identityExists fail = $error"
}
