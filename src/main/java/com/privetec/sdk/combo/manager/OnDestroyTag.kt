/*
 * Supplies the constant log tag AdsManager as a no-argument string function.
 */
package com.privetec.sdk.combo.manager

internal object OnDestroyTag : () -> String {
    override fun invoke(): String {
        return "AdsManager"
    }
}
