/*
 * Decides whether the game's license agreement must be shown and records the user's answer. The
 * agreement counts as configured only when the game_eula_content parameter is non-empty; without
 * it nothing is shown and the user counts as agreed. The agreement flag and the last seen
 * agreement date are kept in shared preferences.
 */
package com.privetec.sdk.combo.utils

import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.SharePreferenceUtils
import com.privetec.sdk.core.utils.isAgreeGameEula

object Eula {

    private const val TAG = "Eula"
    /**
     * Once set to true, isShow returns false for the life of the process, whatever is stored.
     */
    var isClickAgreeBtn = false
    /**
     * 用户是否同意最新版游戏协议
     */
    fun isAgree(): Boolean {
        if (!hasGameEula()) {
            LogUtils.i(TAG, "The game Eula is not configured")
            return true
        }
        return SharePreferenceUtils.isAgreeGameEula()
    }

    /**
     * 是否显示游戏协议
     */
    fun isShow(): Boolean {
        if (!hasGameEula()) {
            LogUtils.i(TAG, "The game Eula is not configured")
            return false
        }
        if (isClickAgreeBtn){
            LogUtils.i(TAG, "User clicked agree button")
            return false
        }
        // The date check runs first. When the server date differs from the stored one, it stores
        // the new date and clears agreement, so a stored A and a server B give true now, and later
        // calls keep showing until agree() runs.
        return checkGameEulaDateUpdated() || !isAgree()
    }

    /**
     * 游戏协议内容
     */
    fun getContent(): String {
        return GlobalParameters.getStringValue("game_eula_content")
    }

    /**
     * 游戏协议标题
     */
    fun getTitle(): String {
        return GlobalParameters.getStringValue("game_eula_title")
    }

    /**
     * 同意协议
     */
    fun agree() {
        SharePreferenceUtils.putBooleanSync("is_agree_game_eula", true)
    }

    /**
     * 不同意协议
     */
    fun refuse() {
        SharePreferenceUtils.putBooleanSync("is_agree_game_eula", false)
    }

    /**
     * 是否配置了游戏协议内容
     */
    private  fun hasGameEula(): Boolean {
        return getContent().isNotEmpty()
    }

    /**
     * 检查是否更新协议
     */
    private  fun checkGameEulaDateUpdated(): Boolean {
        val gameEulaDate = GlobalParameters.getStringValue("game_eula_date")
        val originalGameEulaDate = SharePreferenceUtils.getString("game_eula_date", "")
        LogUtils.i(TAG, "gameEulaDate = $gameEulaDate originalGameEulaDate = $originalGameEulaDate")
        if (gameEulaDate != originalGameEulaDate) {
            LogUtils.i(TAG, "gameEulaDate != originalGameEulaDate")
            SharePreferenceUtils.putStringSync("game_eula_date", gameEulaDate)
            SharePreferenceUtils.putBooleanSync("is_agree_game_eula", false)
            return true
        }
        return false
    }
}
