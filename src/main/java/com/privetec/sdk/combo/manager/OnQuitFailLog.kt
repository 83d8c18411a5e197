/*
 * Defers formatting the quit-failure event's error into a log message until invoked.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.QuitFailMessage

class OnQuitFailLog(private val event: QuitFailMessage) : () -> String {
    override fun invoke(): String {
        return "onQuitFail ${event.error}"
    }
}
