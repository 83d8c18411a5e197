/*
 * Supplies the fixed string "IdPManager", which RetrySignIn passes to LogUtils as its log tag.
 */
package com.privetec.sdk.combo.manager

internal object IdPManagerTag : () -> String {
    override fun invoke(): String {
        return "IdPManager"
    }
}
