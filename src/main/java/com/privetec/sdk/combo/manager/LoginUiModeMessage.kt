/*
 * Builds a log message recording the UI mode that a login uses.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.UIMode

internal class LoginUiModeMessage(private val uiMode: UIMode) : () -> String {
    override fun invoke() = "login sdk_ui_mode = $uiMode"
}
