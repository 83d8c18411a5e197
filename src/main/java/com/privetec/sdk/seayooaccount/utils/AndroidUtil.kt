/*
 * Shows and hides the soft keyboard for whichever view has focus in an activity, through the
 * InputMethodManager system service.
 */
package com.privetec.sdk.seayooaccount.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 * Soft keyboard for the view that has the focus; nothing happens without an activity or a focus.
 */
object AndroidUtil {

    fun hideKeyBoard(activity: Activity?) {
        val view = activity?.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 hides the keyboard no matter how it was opened.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showKeyBoard(activity: Activity?) {
        val view = activity?.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT is a request that the system may decline.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
