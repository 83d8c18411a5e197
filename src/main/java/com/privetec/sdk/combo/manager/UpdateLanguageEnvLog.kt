/*
 * Formats the update-language log line from the language captured at construction.
 */
package com.privetec.sdk.combo.manager

/**
 * Message built only when invoked; records the language applied to the app.
 */
internal class UpdateLanguageEnvLog(private val language: String) : () -> String {
  override fun invoke(): String = "updateLanguageEnv:$language"
}
