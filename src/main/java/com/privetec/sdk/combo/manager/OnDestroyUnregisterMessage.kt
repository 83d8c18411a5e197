/*
 * Supplies the fixed log message for unregistering from the event bus.
 */
package com.privetec.sdk.combo.manager

internal object OnDestroyUnregisterMessage : () -> String {
    override fun invoke() = "EventBus.unregister(this)"
}
