/*
 * Holds a single external ID as a read-only property, with no behavior.
 */
package com.privetec.sdk.combo.model

internal class DeleteLoginInfoMessage(val externalId: String)
