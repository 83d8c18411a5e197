/*
 * Shows and hides one shared loading dialog for the activity given to setup, with an optional
 * delay before it appears. A show launches a main-thread coroutine that waits, then shows the
 * dialog only if the activity is still alive and the dialog is not already up. dismiss and destroy
 * cancel that pending job, so a late show cannot pop up afterwards. setup must run before show,
 * which otherwise does nothing.
 */
package com.privetec.sdk.combo.utils

import android.app.Activity
import com.privetec.sdk.combo.view.LoadingDialog
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.safelyShow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

object LoadingDialogUtil {
    private const val tag = "loading"
    private var loadingDialog: LoadingDialog? = null
    private var activityReference: WeakReference<Activity>? = null
    private var showJob: Job? = null

    fun setup(activity: Activity) {
        activityReference = WeakReference(activity)
        loadingDialog = LoadingDialog(activity)
    }

    fun destroy() {
        showJob?.cancel()
        showJob = null
        loadingDialog?.dismiss()
        loadingDialog = null
        activityReference?.clear()
        activityReference = null
    }

    /**
     * Returns the new Job, or null when no activity is set. Cancelling the earlier job restarts
     * the wait, e.g. show(500) followed by dismiss() after 200 ms means the dialog never appears.
     */
    fun show(delayTime: Long = 0L) = activityReference?.get()?.let { activity ->
        LogUtils.i(tag, "show delayTime = $delayTime")
        showJob?.cancel()
        showJob = CoroutineScope(Dispatchers.Main).launch {
            LogUtils.i(tag, "showJob launch delayTime = $delayTime")
            delay(delayTime)
            if (isValidContext(activity) && loadingDialog?.isShowing == false) {
                LogUtils.i(tag, "safelyShow")
                loadingDialog?.safelyShow()
            }
        }
    }

    private fun isValidContext(activity: Activity): Boolean {
        return !activity.isFinishing && !activity.isDestroyed
    }

    fun dismiss() {
        LogUtils.i(tag, "dismiss")
        showJob?.cancel()
        showJob = null
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }
}
