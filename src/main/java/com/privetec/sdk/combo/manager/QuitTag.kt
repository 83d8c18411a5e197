/*
 * Returns the shared "IdPManager" tag string whenever the lambda is called.
 */
package com.privetec.sdk.combo.manager

val quitTag = { "IdPManager" }
