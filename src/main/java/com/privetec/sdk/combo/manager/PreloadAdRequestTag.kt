/*
 * Supplies the constant "AdsManager" tag for logging a successful preload request.
 */
package com.privetec.sdk.combo.manager

internal object PreloadAdRequestTag : () -> String {
  override fun invoke(): String = "AdsManager"
}
