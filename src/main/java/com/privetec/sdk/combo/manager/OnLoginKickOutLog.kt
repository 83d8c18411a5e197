/*
 * Builds its log message only when invoked, reporting the kick-out event's shouldExit flag.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.KickOutMessage

class OnLoginKickOutLog(private val event: KickOutMessage) : () -> String {
    override fun invoke() = "onLoginKickOut force: ${event.shouldExit}"
}
