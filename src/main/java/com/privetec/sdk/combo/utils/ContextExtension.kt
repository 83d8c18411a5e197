/*
 * Helpers that open a URL either in the in-SDK web page screen or in an external viewer.
 */
package com.privetec.sdk.combo.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.privetec.sdk.R
import com.privetec.sdk.combo.view.WebContentActivity
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.ToastUtils
import com.privetec.sdk.core.utils.startSafeActivity

fun Context.startWebContentActivity(
    url: String,
    showNavigationBar: Boolean = true,
    orientation: String = "",
    isTransparent: Boolean = false,
) {
    val intent = Intent(this, WebContentActivity::class.java)
    intent.putExtra("url", url)
    intent.putExtra("show_navigation_bar", showNavigationBar)
    intent.putExtra("orientation", orientation)
    intent.putExtra("is_transparent", isTransparent)
    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
    // context such as the application context.
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    startSafeActivity(this, intent)
}

/**
 * Plain-function form that keeps every other option at its default.
 */
fun startWebContentActivity(context: Context, url: String) = context.startWebContentActivity(url)

fun Context.openExternalLink(url: String) {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (e: Exception) {
        val msg = "Failed to open the link:$url.Exception message:${e.message}"
        LogUtils.e({ "ContextExtension" }) { msg }
        ToastUtils.show(R.string.combo_webview_open_url_error)
    }
}
