/*
 * Fixed log message for showing an ad when preloading was not called.
 */
package com.privetec.sdk.combo.manager

internal object ShowAdNotPreloadedLog : () -> String {
  override fun invoke(): String = "preload ad is not called, start loaded ad"
}
