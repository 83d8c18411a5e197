/*
 * Builds a login-success message from IdPManager.user as read at invocation time.
 */
package com.privetec.sdk.combo.manager

internal object LoginSuccessUserMessage : () -> String {
    override fun invoke() = "loginSuccess = ${IdPManager.user}"
}
