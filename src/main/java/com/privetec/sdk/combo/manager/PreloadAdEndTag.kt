/*
 * Supplies the constant log tag AdsManager for the end of preloading.
 */
package com.privetec.sdk.combo.manager

internal object PreloadAdEndTag : () -> String {
    override fun invoke(): String {
        return "AdsManager"
    }
}
