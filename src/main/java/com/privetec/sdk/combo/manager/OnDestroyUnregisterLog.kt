/*
 * Supplies a fixed log message naming the EventBus unregister call.
 */
package com.privetec.sdk.combo.manager

internal object OnDestroyUnregisterLog : () -> String {
    override fun invoke(): String {
        return "EventBus.unregister(this)"
    }
}
