/*
 * A function object whose invoke returns one fixed log tag string.
 */
package com.privetec.sdk.combo.manager

/**
 * Tag for the onDestroy cleanup log, the same IdPManager string.
 */
internal object IdPOnDestroyTag : () -> String {
    override fun invoke() = "IdPManager"
}
