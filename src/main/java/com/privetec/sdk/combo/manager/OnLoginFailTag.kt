/*
 * Lambda that returns the fixed log tag "IdPManager" each time it is called.
 */
package com.privetec.sdk.combo.manager

val onLoginFailTag = { "IdPManager" }
