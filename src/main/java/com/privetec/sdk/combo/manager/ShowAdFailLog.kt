/*
 * Builds the log message for a failed show request, embedding the error.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.error.InternalError

internal class ShowAdFailLog(private val error: InternalError) : () -> String {
  override fun invoke(): String = "request rewarded ad fail $error"
}
