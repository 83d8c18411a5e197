/*
 * Builds the show-failure log message from the event's error, only when invoked.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.ShowAdFailMessage

internal class OnShowAdFailLog(val event: ShowAdFailMessage) : () -> String {
    override fun invoke(): String {
        return "onShowAdFail ${event.error}"
    }
}
