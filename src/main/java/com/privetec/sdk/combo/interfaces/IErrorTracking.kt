/*
 * Contract each error-tracking module implements. ErrorTrackingManager calls setup on every module
 * with the activity and distro, then forwards captures at four levels: exception, error, warning
 * and info.
 */
package com.privetec.sdk.combo.interfaces

import android.app.Activity
import com.privetec.sdk.combo.model.error.InternalError

/**
 * An error-tracking module such as Module.SENTRY.
 */
interface IErrorTracking {
    fun setup(activity: Activity, distro: String)
    fun captureException(error: InternalError)
    fun captureException(exception: Exception)
    fun captureError(error: InternalError)
    fun captureWarning(error: InternalError)

    /**
     * @param onCaptured run once the info has been captured
     */
    fun captureInfo(error: InternalError, onCaptured: () -> Unit)
}
