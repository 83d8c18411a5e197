/*
 * Builds the update-failure log message from the event's error, but only when invoked.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.UpdateGameFailMessage

class OnUpdateGameFailLog(private val event: UpdateGameFailMessage) : () -> String {
    override fun invoke() = "onUpdateGameFail = ${event.error}"
}
