/*
 * Keeps the Application passed to init and builds every toast from it, so callers need no context
 * and a toast is not tied to one screen. A later init replaces the earlier one.
 */
package com.privetec.sdk.core.utils

import android.app.Application
import android.widget.Toast
import androidx.annotation.StringRes

/** Toasts over the application context given to [init]; nothing is shown before it. */
object ToastUtils {

    private var application: Application? = null

    fun init(application: Application) {
        this.application = application
    }

    fun show(msg: String?) {
        application?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
    }

    fun show(@StringRes resId: Int) {
        application?.let { Toast.makeText(it, resId, Toast.LENGTH_SHORT).show() }
    }

    fun showLong(msg: String) {
        application?.let { Toast.makeText(it, msg, Toast.LENGTH_LONG).show() }
    }
}
