/*
 * Fans each call out to every module in errorTrackingMap, visited in Module order. setup passes
 * the activity and distro, and the capture methods pass the error on unchanged. The map is the
 * only state, and loadModules replaces it whole.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity
import com.privetec.sdk.combo.interfaces.IErrorTracking
import com.privetec.sdk.combo.model.Module
import com.privetec.sdk.combo.model.error.InternalError
import java.util.EnumMap

/**
 * Hands errors to every loaded error-tracking module, in Module order. With no module loaded,
 * nothing is captured.
 */
object ErrorTrackingManager {

    /**
     * Starts empty, so every call made before loadModules does nothing.
     */
    private var errorTrackingMap: EnumMap<Module, IErrorTracking> = EnumMap(Module::class.java)

    internal fun loadModules(errorTrackingMap: EnumMap<Module, IErrorTracking>) {
        // Keeps the given map itself rather than a copy, so later changes the caller makes to it
        // are seen here.
        this.errorTrackingMap = errorTrackingMap
    }

    fun setup(activity: Activity, distro: String) {
        errorTrackingMap.values.forEach { it.setup(activity, distro) }
    }

    fun captureException(error: InternalError) {
        errorTrackingMap.values.forEach { it.captureException(error) }
    }

    fun captureException(exception: Exception) {
        errorTrackingMap.values.forEach { it.captureException(exception) }
    }

    fun captureError(error: InternalError) {
        errorTrackingMap.values.forEach { it.captureError(error) }
    }

    fun captureWarning(error: InternalError) {
        errorTrackingMap.values.forEach { it.captureWarning(error) }
    }

    fun captureInfo(error: InternalError, onCaptured: () -> Unit) {
        // The same onCaptured is handed to every module.
        errorTrackingMap.values.forEach { it.captureInfo(error, onCaptured) }
    }
}
