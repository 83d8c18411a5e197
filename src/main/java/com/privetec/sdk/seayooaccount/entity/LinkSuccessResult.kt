/*
 * Serializable pairing of an optional, reassignable login result with a credential.
 */
package com.privetec.sdk.seayooaccount.entity

import com.privetec.sdk.combo.model.account.Credential
import java.io.Serializable

class LinkSuccessResult constructor(
    var loginSuccessResult: LoginSuccessResult?,
    val credential: Credential
) : Serializable
