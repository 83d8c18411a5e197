/*
 * Supplies the constant log tag AdsManager for show-success logging.
 */
package com.privetec.sdk.combo.manager

internal object OnShowAdSuccessTag : () -> String {
    override fun invoke(): String {
        return "AdsManager"
    }
}
