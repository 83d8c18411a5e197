/*
 * Supplies the constant log tag AdsManager for preload-failure logging.
 */
package com.privetec.sdk.combo.manager

internal object OnPreloadAdFailTag : () -> String {
    override fun invoke(): String {
        return "AdsManager"
    }
}
