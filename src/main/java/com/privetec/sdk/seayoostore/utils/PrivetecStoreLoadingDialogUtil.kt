/*
 * Holds one loading dialog tied to a weakly referenced activity so the dialog can be shown or
 * hidden from anywhere. setup must run first, because show does nothing while the reference is
 * null or cleared. show starts a main-thread coroutine that waits the delay and then shows the
 * dialog. Each new show or dismiss cancels the pending job, so only the latest request takes
 * effect.
 */
package com.privetec.sdk.seayoostore.utils

import android.app.Activity
import com.privetec.sdk.combo.view.LoadingDialog
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.safelyShow
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object PrivetecStoreLoadingDialogUtil {
    private val tag = "PrivetecStoreLoadingDialogUtil"
    private var activityReference: WeakReference<Activity>? = null
    private var loadingDialog: LoadingDialog? = null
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

    // Shows the dialog after delayTime, unless the activity is gone or the dialog is already showing
    fun show(delayTime: Long = 0) = activityReference?.get()?.let { activity ->
        LogUtils.i(tag, "show delayTime = $delayTime")
        // Cancel any earlier pending show so that repeated calls leave only the newest delay
        // waiting.
        showJob?.cancel()
        showJob = CoroutineScope(Dispatchers.Main).launch {
            LogUtils.i(tag, "showJob launch delayTime = $delayTime")
            delay(delayTime)
            // Checked after the delay because the activity may have finished or been destroyed
            // while waiting.
            if (isValidContext(activity) && loadingDialog != null) {
                loadingDialog?.takeIf { !it.isShowing }?.apply {
                    LogUtils.i(tag, "safelyShow")
                    safelyShow()
                }

            }

        }
    }

    internal fun isValidContext(activity: Activity): Boolean {
        return !activity.isFinishing && !activity.isDestroyed
    }

    fun dismiss() {
        LogUtils.i(tag, "dismiss")
        showJob?.cancel()
        showJob = null
        // Cancelling the job first keeps a show that is still in its delay from appearing after
        // this dismiss.
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
    }
}
