/*
 * Supplies the fixed logout log message, whose trailing space is part of the text.
 */
package com.privetec.sdk.combo.manager

internal object LogoutCalledMessage : () -> String {
    override fun invoke() = "logout called "
}
