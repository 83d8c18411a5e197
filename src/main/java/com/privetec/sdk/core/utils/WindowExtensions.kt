/*
 * Window and dialog helpers for immersive, full-screen SDK screens. The bar-hiding helpers assign
 * the decor view's system UI flags, which replaces any flags set before. setFullScreen adds the
 * window's fullscreen flag and then applies the full set of flags.
 */
package com.privetec.sdk.core.utils

import android.app.Dialog
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

/** Shows the dialog, logging instead of crashing when its window can no longer be added. */
fun Dialog.safelyShow() {
    try {
        show()
    } catch (e: Exception) {
        printStackTrace { e }
    }
}

/** Lets the content run under a display cutout (Android 9 and up). */
fun Window.extendIntoNotchArea() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // Assigning the attributes back calls setAttributes, which applies the change to the
        // window.
        attributes = attributes.apply {
            layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }
}

/** Hides the navigation bar; a swipe shows it for a while. */
@Suppress("DEPRECATION")
fun Window.hideNavigationBar() {
    // The layout-stable flags keep the content from resizing when a bar shows or hides.
    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
}

/**
 * The extension and this function would compile to the same static method, so Java sees this one
 * as hideNavigationBarOf.
 */
@JvmName("hideNavigationBarOf")
fun hideNavigationBar(window: Window?) {
    window?.hideNavigationBar()
}

/** Hides the status and navigation bars; a swipe shows them for a while. */
@Suppress("DEPRECATION")
fun Window?.hideSystemUI() {
    // A null window does nothing.
    this?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
}

/** Full screen: no status bar and the system bars hidden. */
@Suppress("DEPRECATION")
fun Window.setFullScreen() {
    addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    hideSystemUI()
}

/**
 * Renamed for Java for the same clash reason as hideNavigationBarOf.
 */
@JvmName("setFullScreenOf")
fun setFullScreen(window: Window) = window.setFullScreen()
