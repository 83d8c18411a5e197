/*
 * Holds one read-only flag, shouldExit, and has no behavior.
 */
package com.privetec.sdk.combo.model

class KickOutMessage(val shouldExit:Boolean)
