/*
 * Fixed log message recording that updateAdInfo was called.
 */
package com.privetec.sdk.combo.manager

internal object UpdateAdInfoCallLog : () -> String {
  override fun invoke(): String = "call updateAdInfo(...)"
}
