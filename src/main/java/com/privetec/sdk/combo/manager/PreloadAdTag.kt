/*
 * Supplies the constant log tag AdsManager for preload-request logging.
 */
package com.privetec.sdk.combo.manager

internal object PreloadAdTag : () -> String {
    override fun invoke(): String {
        return "AdsManager"
    }
}
