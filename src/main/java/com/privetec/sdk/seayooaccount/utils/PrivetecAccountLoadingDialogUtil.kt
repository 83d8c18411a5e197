/*
 * Holds one app-wide loading dialog tied weakly to an Activity. setup must run before show does
 * anything; show then displays the dialog on the main thread after an optional delay. dismiss and
 * destroy cancel any pending display, and a newer show replaces an older pending one.
 */
package com.privetec.sdk.seayooaccount.utils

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

/*
    全局加载弹窗工具：弱引用持有Activity，
    延迟展示前检查Activity未结束/未销毁才显示弹窗。
 */
object PrivetecAccountLoadingDialogUtil {
    private const val tag = "PrivetecAccountLoadingDialogUtil"
    /**
     * Weak, so this object alone does not keep a finished Activity in memory.
     */
    private var activityReference: WeakReference<Activity>? = null
    internal var loadingDialog: LoadingDialog? = null
    private var showJob: Job? = null

    // 初始化
    fun setup(activity: Activity) {
        activityReference = WeakReference(activity)
        loadingDialog = LoadingDialog(activity)
    }

    // 释放
    fun destroy() {
        showJob?.cancel()
        showJob = null
        loadingDialog?.dismiss()
        loadingDialog = null
        activityReference?.clear()
        activityReference = null
    }

    // 展示
    fun show(delayTime: Long = 0): Unit? {
        // Returns null and schedules nothing when setup was never called or the Activity has been
        // collected.
        return activityReference?.get()?.let { activity ->
            LogUtils.i(tag, "show delayTime = $delayTime")
            // Cancelling first means only the latest request can show the dialog.
            showJob?.cancel()
            showJob = CoroutineScope(Dispatchers.Main).launch {
                LogUtils.i(tag, "showJob launch delayTime = $delayTime")
                delay(delayTime)
                // Checked after the delay because the Activity may finish or be destroyed while
                // waiting.
                if (isValidContext(activity) && loadingDialog != null && loadingDialog?.isShowing == false) {
                    LogUtils.i(tag, "safelyShow")
                    loadingDialog?.safelyShow()
                }
            }
        }

    }

    // 判断Context是否有效
    internal fun isValidContext(activity: Activity): Boolean {
        return !(activity.isFinishing || activity.isDestroyed)
    }

    // 取消
    fun dismiss() {
        LogUtils.i(tag, "dismiss")
        // Cancels a delayed show too, so the dialog cannot appear after dismiss.
        showJob?.cancel()
        showJob = null
        loadingDialog?.let { dialog ->
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }

}
