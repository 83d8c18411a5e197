/*
 * A stateless function object returning a constant log tag on each call.
 */
package com.privetec.sdk.combo.manager

/**
 * Same "LanguageManager" tag as the other LanguageManager logs.
 */
internal object LanguageCodeLogTag : () -> String {
  override fun invoke(): String = "LanguageManager"
}
