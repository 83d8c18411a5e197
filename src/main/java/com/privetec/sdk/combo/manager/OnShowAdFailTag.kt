/*
 * Supplies the constant log tag AdsManager for show-failure logging.
 */
package com.privetec.sdk.combo.manager

internal object OnShowAdFailTag : () -> String {
    override fun invoke(): String {
        return "AdsManager"
    }
}
