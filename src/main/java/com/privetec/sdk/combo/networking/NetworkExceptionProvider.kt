/*
 * Returns the exception it was built with, unchanged, on every call.
 */
package com.privetec.sdk.combo.networking

internal class NetworkExceptionProvider constructor(
    private val e: Exception
) : () -> Throwable {

    override fun invoke(): Throwable {
        return e
    }
}
