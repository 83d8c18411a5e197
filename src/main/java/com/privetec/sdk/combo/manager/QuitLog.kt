/*
 * Lambda returning a fixed one-word message, with no event data to format.
 */
package com.privetec.sdk.combo.manager

val quitLog = { "quit" }
