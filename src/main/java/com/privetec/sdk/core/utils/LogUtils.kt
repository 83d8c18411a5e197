/*
 * Every debug writer checks debugLogEnable, captured from the system log property and refreshed by
 * updateLogStatus. printStackTrace shares that flag, so stack traces follow the debug switch while
 * plain error lines do not.
 */
package com.privetec.sdk.core.utils

import android.util.Log

/**
 * SDK log output over android.util.Log. Debug lines are written only while [debugLogEnable] is
 * true; info, warning and error lines always are. The lambda forms build the text only when the
 * line is written.
 */
object LogUtils {

    /** `adb shell setprop log.tag.ComboSDK DEBUG` turns debug logs on. */
    private const val SWITCH_TAG = "ComboSDK"

    /**
     * Read once when the object loads, so a property changed later has no effect until
     * updateLogStatus runs.
     */
    var debugLogEnable: Boolean = isDebugLoggable()
        private set

    /** Reads the debug switch again, e.g. once the SDK parameters are loaded. */
    fun updateLogStatus() {
        debugLogEnable = isDebugLoggable()
    }

    private fun isDebugLoggable() = Log.isLoggable(SWITCH_TAG, Log.DEBUG)

    fun d(tag: String, msg: String) {
        if (debugLogEnable) Log.d(tag, msg)
    }

    fun d(tag: () -> String, msg: () -> String) {
        if (debugLogEnable) Log.d(tag(), msg())
    }

    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun i(tag: () -> String, msg: () -> String) {
        Log.i(tag(), msg())
    }

    fun w(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    fun w(tag: () -> String, msg: () -> String) {
        Log.w(tag(), msg())
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    fun e(tag: () -> String, msg: () -> String) {
        Log.e(tag(), msg())
    }
}

/**
 * Prints the stack trace of the throwable that [throwable] returns, only while debug logs are on.
 */
fun printStackTrace(throwable: () -> Throwable) {
    if (LogUtils.debugLogEnable) throwable().printStackTrace()
}

/**
 * Lets a throwable lambda call .printStackTrace() as an extension. Its own JVM name is needed
 * because the top-level function compiles to the same signature.
 */
@JvmName("printStackTraceOf")
fun (() -> Throwable).printStackTrace() = printStackTrace(this)
