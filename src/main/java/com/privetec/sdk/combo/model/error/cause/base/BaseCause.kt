/*
 * Root of the cause hierarchy: an Exception whose subclasses must supply a description.
 */
package com.privetec.sdk.combo.model.error.cause.base

/**
 * Base of every InternalError cause. description is the text shown to the user; cause, inherited
 * from Throwable, carries the underlying exception when there is one.
 */
abstract class BaseCause : Exception() {
    abstract val description: String
}
