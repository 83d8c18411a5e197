/*
 * Builds InternalError values from a cause or from a bare message, and tests or casts an error's
 * cause by class.
 */
package com.privetec.sdk.combo.model.error

import com.privetec.sdk.combo.model.error.cause.base.BaseCause

object Errors {
    fun create(cause: BaseCause): InternalError = InternalError(cause)

    /**
     * With no cause, errorMsg falls back to this message.
     */
    fun create(message: String): InternalError = InternalError(null, message)
}

/**
 * Same test as the InternalError.matched extension, offered as a plain function.
 */
fun matched(internalError: InternalError, clazz: Class<*>): Boolean = internalError.matched(clazz)

/**
 * The cause as T, or null when the cause is of another type.
 */
fun <T> convert(internalError: InternalError, clazz: Class<T>): T? =
    if (internalError.matched(clazz)) clazz.cast(internalError.cause) else null
