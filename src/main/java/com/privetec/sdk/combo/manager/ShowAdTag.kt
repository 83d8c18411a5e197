/*
 * Supplies the constant "AdsManager" log tag as a string-returning function object.
 */
package com.privetec.sdk.combo.manager

internal object ShowAdTag : () -> String {
  override fun invoke(): String = "AdsManager"
}
