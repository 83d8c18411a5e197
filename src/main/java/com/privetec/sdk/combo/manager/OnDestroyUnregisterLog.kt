package com.privetec.sdk.combo.manager

/**
 * A fixed message with no state, unlike the event-based log classes.
 */
private object OnDestroyUnregisterLog {
    operator fun invoke(): String {
        return "EventBus.unregister(this)"
    }
}
