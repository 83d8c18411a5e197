/*
 * Wraps every SDK failure as an Exception that carries either a BaseCause or a plain message;
 * errorMsg chooses between the two.
 */
package com.privetec.sdk.combo.model.error

import com.privetec.sdk.combo.model.error.cause.base.BaseCause

/**
 * The error every SDK operation reports: a cause, or for an error built from a message alone, that
 * message.
 */
class InternalError(
    override val cause: BaseCause?,
    message: String = ""
) : Exception(message) {

    /**
     * The cause's description, read on each call, so an error made before the app context exists
     * still gets its text once it does.
     */
    val errorMsg: String
        get() = cause?.description ?: message.orEmpty()

    /**
     * Multi-line form used in logs. The cause prints through its own toString; a data-class cause,
     * for example, lists its fields.
     */
    override fun toString(): String {
        return "InternalError\nerrorMsg = '$errorMsg'\ncause = $cause"
    }
}

/**
 * True when the cause is an instance of clazz, subclasses included.
 */
fun InternalError.matched(clazz: Class<*>): Boolean = clazz.isInstance(cause)
