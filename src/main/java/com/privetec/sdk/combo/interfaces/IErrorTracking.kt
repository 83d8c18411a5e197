package com.privetec.sdk.combo.interfaces

/**
 * An error-tracking module such as Module.SENTRY.
 */
interface IErrorTracking
