/*
 * Gathers context helpers that replace exceptions with logged stack traces and null or default
 * results, and resolves resources by name through getIdentifier. The @JvmName functions repeat the
 * extensions as plain functions under distinct Java names.
 */
package com.privetec.sdk.core.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/** The string [this] in the SDK's current language; "" before the app start sets a context. */
fun @receiver:StringRes Int.getStringById(): String =
    ApplicationContextProvider.autoContext?.getString(this).orEmpty()

/**
 * The extension compiles to a static getStringById(int), which is the same signature as this
 * function, so this one needs its own JVM name.
 */
@JvmName("getStringByIdOf")
fun getStringById(@StringRes id: Int): String = id.getStringById()

/** Starts [intent], logging instead of crashing when no activity can take it. */
fun Context.startSafeActivity(intent: Intent) {
    try {
        startActivity(intent)
    } catch (e: Exception) {
        printStackTrace { e }
    }
}

/**
 * Same clash: the extension compiles to startSafeActivity(Context, Intent), so this one needs its
 * own JVM name.
 */
@JvmName("startSafeActivityOf")
fun startSafeActivity(context: Context, intent: Intent) = context.startSafeActivity(intent)

/**
 * As with startSafeActivity, a missing handler is only logged, and no result then arrives for
 * requestCode.
 */
fun Activity.startSafeActivityForResult(intent: Intent, requestCode: Int) {
    try {
        startActivityForResult(intent, requestCode)
    } catch (e: Exception) {
        printStackTrace { e }
    }
}

/** Null, instead of an exception, when the extras cannot be read. */
fun Intent.getSafeStringExtra(name: String): String? = try {
    getStringExtra(name)
} catch (e: Exception) {
    printStackTrace { e }
    null
}

/** [defaultValue], instead of an exception, when the extras cannot be read. */
fun Intent.getSafeBooleanExtra(name: String, defaultValue: Boolean = false): Boolean = try {
    getBooleanExtra(name, defaultValue)
} catch (e: Exception) {
    printStackTrace { e }
    defaultValue
}

/** The string resource named [resName]; throws Resources.NotFoundException when there is none. */
fun getString(resName: String, context: Context): String =
    context.getString(context.resources.getIdentifier(resName, "string", context.packageName))

/** The drawable resource named [name], or null when there is none. */
fun getDrawable(name: String, context: Context): Drawable? =
    context.resources.getIdentifier(name, "drawable", context.packageName)
        .takeIf { it != 0 }?.let { ContextCompat.getDrawable(context, it) }

/** The id resource named [this] (a view, action or destination id); 0 when there is none. */
fun String.getId(context: Context): Int = context.resources.getIdentifier(this, "id", context.packageName)

/**
 * Needs its own JVM name because of the same signature clash as getStringByIdOf.
 */
@JvmName("getIdOf")
fun getId(name: String, context: Context): Int = name.getId(context)

/** The layout resource named [this]; 0 when there is none. */
fun String.getLayoutId(context: Context): Int =
    context.resources.getIdentifier(this, "layout", context.packageName)

/** False, with a log line, when the context is null. */
fun Context?.checkNotNull(): Boolean {
    // Lets callers return early, as in if (!context.checkNotNull()) return.
    if (this == null) LogUtils.e("Context", LOG_CONTEXT_NULL)
    return this != null
}
