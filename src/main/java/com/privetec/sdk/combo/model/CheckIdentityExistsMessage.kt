/*
 * Holds a credential and an external ID as read-only properties, with no behavior.
 */
package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.account.Credential

internal class CheckIdentityExistsMessage(val credential: Credential, val externalId: String)
