/*
 * Empty open base type that VerifyAdImpression.Request carries as its context field.
 */
package com.privetec.sdk.combo.networking.model

open class ServerAdContext()
