/*
 * Formats the language-code log line from the code captured at construction.
 */
package com.privetec.sdk.combo.manager

/**
 * Message built only when invoked; records the language code returned.
 */
internal class LanguageCodeLog(private val code: String) : () -> String {
  override fun invoke(): String = "getLanguageCode:$code"
}
