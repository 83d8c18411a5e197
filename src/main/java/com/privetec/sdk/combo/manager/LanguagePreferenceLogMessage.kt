/*
 * Supplies a constant log message as the return value of invoke.
 */
package com.privetec.sdk.combo.manager

/**
 * Fixed message with no state, so a single object suffices.
 */
internal object LanguagePreferenceLogMessage : () -> String {
  override fun invoke(): String = "getLanguagePreference"
}
