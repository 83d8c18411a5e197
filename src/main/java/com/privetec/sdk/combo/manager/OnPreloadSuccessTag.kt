/*
 * Supplies the constant log tag AdsManager for preload-success logging.
 */
package com.privetec.sdk.combo.manager

internal object OnPreloadSuccessTag : () -> String {
    override fun invoke(): String {
        return "AdsManager"
    }
}
