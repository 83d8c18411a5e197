/*
 * Builds the preload-failure log message from the event's error, only when invoked.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.PreloadAdFailMessage

internal class OnPreloadAdFailLog(val event: PreloadAdFailMessage) : () -> String {
    override fun invoke(): String {
        return "onPreloadAdFail ${event.error}"
    }
}
