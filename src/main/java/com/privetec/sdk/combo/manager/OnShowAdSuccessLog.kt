/*
 * Builds the show-success log message from the whole message's string form, only when invoked.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.ShowAdSuccessMessage

internal class OnShowAdSuccessLog(val showAdSuccessMessage: ShowAdSuccessMessage) : () -> String {
    override fun invoke(): String {
        return "onShowAdSuccess $showAdSuccessMessage"
    }
}
