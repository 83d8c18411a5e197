/*
 * Holds two read-only credentials, credential and linkCredential, with no behavior.
 */
package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.account.Credential

class LinkAccountMessage(val credential: Credential, val linkCredential: Credential)
