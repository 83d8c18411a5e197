/*
 * Sealed event type whose only case, Closed, is a singleton object.
 */
package com.privetec.sdk.combo.model

internal sealed class ComplainEvent {
    object Closed : ComplainEvent()
}
