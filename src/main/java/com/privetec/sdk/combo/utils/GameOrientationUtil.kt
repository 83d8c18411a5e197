/*
 * Copies the game activity's requested orientation onto the SDK's own activities.
 * saveGameOrientation must run on the game activity first, and setRequestedOrientation then
 * applies the saved value. The saved value lives in this object and is shared process-wide.
 */
package com.privetec.sdk.combo.utils

import android.app.Activity
import android.os.Build
import com.privetec.sdk.core.utils.LogUtils

object GameOrientationUtil {

    const val TAG = "GameOrientationUtil"
    /**
     * This stays UNSPECIFIED until saveGameOrientation runs. Until then, setRequestedOrientation
     * does nothing.
     */
    private var gameOrientation: GameOrientation = GameOrientation.UNSPECIFIED

    // 获取游戏方向
    fun saveGameOrientation(gameActivity: Activity) {
        val requestedOrientation = gameActivity.requestedOrientation

        LogUtils.i(TAG, "activity.requestedOrientation = $requestedOrientation")
        // Each call replaces the stored orientation, so only the most recently saved game activity
        // counts.
        gameOrientation = GameOrientation.fromValue(requestedOrientation)
        LogUtils.i(TAG, "gameOrientation = $gameOrientation")

    }

    // 根据游戏方向设置ComboSDKActivity 的方向
    fun setRequestedOrientation(comboSdkActivity: Activity) {
        if (gameOrientation == GameOrientation.UNSPECIFIED) {
            LogUtils.i(TAG, "skip orientation setting (UNSPECIFIED)")
            return
        }
        // The equality test skips only API 26; API 27 and later still get the orientation applied.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // Android 8.0 上不设置 activity 的方向
            LogUtils.i(TAG, "Android O cannot setRequestedOrientation")
            return
        }
        LogUtils.i(TAG, "apply orientation: $gameOrientation (value=${gameOrientation.value})")
        comboSdkActivity.requestedOrientation = gameOrientation.value
    }
}
