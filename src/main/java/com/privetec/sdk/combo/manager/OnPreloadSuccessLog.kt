/*
 * Builds the preload-success log message from the whole event's string form, only when invoked.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.PreloadSuccessMessage

internal class OnPreloadSuccessLog(val event: PreloadSuccessMessage) : () -> String {
    override fun invoke(): String {
        return "onPreloadSuccess event = $event"
    }

}
