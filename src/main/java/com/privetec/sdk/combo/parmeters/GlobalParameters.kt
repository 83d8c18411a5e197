/*
 * Keeps the SDK's process-wide settings in one map and gives typed reads over it. init rebuilds
 * the map from channel values plus the copy cached in shared preferences. getParameters later
 * fetches values from the server, caches them and writes them over the map. Both paths turn the
 * strings "true" and "false" into Booleans.
 */
package com.privetec.sdk.combo.parmeters

import android.content.Context
import com.privetec.sdk.SDK_VERSION
import com.privetec.sdk.combo.model.UIMode
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.core.utils.ApplicationContextProvider
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.SharePreferenceUtils

object GlobalParameters {

    private const val TAG = "GlobalParameters"

    private const val PARAMETERS_MAP = "COMBO_SDK_PARAMETERS"

    /** 全局参数列表 */
    private val parametersMap = hashMapOf<String, Any>()

    /** 合并渠道参数与本地缓存的初始化接口参数，缓存参数覆盖渠道参数 */
    fun init(base: Context, map: HashMap<String, Any>) {
        // Clearing first means values from an earlier init or fetch do not survive; cached entries
        // then overwrite same-named keys in the caller's map, which is changed in place.
        parametersMap.clear()
        val cacheParameters = SharePreferenceUtils.getMap(PARAMETERS_MAP, base)
        cacheParameters?.let { map.putAll(it) }
        map.forEach {
            val v = when (it.value) { // 将 "true" / "false" 字符串转为 Boolean 类型
                "true" -> true
                "false" -> false
                else -> it.value
            }
            parametersMap[it.key] = v
        }
    }

    // region backend config
    val sdkVersion: String
        get() = SDK_VERSION

    val parameters: Map<String, Any>
        get() = parametersMap

    // endregion

    // region client config
    fun hideAccountSwitcher(): Boolean {
        return getBooleanValue("privetec_account_hide_account_switcher")
    }

    val sdkUiMode: UIMode
        get() = if (getStringValue("sdk_ui_mode", UIMode.CHINA.value) == UIMode.GLOBAL.value) {
            UIMode.GLOBAL
        } else {
            UIMode.CHINA
        }
    // endregion

    // region all value
    fun getStringValue(key: String, defaultValue: String = ""): String {
        return try {
            // An absent key makes the cast of null fail, and a non-String value fails too; both
            // are caught, logged and replaced by defaultValue, e.g. a stored "true" has already
            // become a Boolean, so this returns the default.
            parametersMap[key] as String
        } catch (exception: Exception) {
            LogUtils.d({ TAG }) { "Global parameter -> $key is empty, set to default value -> $defaultValue" }
            defaultValue
        }
    }

    fun getBooleanValue(key: String, defaultValue: Boolean = false): Boolean {
        return try {
            parametersMap[key] as Boolean
        } catch (exception: Exception) {
            LogUtils.d({ TAG }) { "Global parameter ->  $key is empty, set to default value -> $defaultValue" }
            defaultValue
        }
    }
    // endregion

    suspend fun getParameters(
        gameId: String,
        distro: String,
        success: () -> Unit,
        fail: (error: InternalError) -> Unit,
    ) {
        try {
            val parameters = ComboClient.getParameters(gameId, distro)
            LogUtils.d({ TAG }) { "Parameters -> $parameters" }
            // The raw strings are persisted before conversion, and the new entries are merged over
            // the current map without clearing it.
            SharePreferenceUtils.putMap(PARAMETERS_MAP, parameters, ApplicationContextProvider.autoContext)
            parameters.forEach {
                val v = when (it.value) { // 将 "true" / "false" 字符串转为 Boolean 类型
                    "true" -> true
                    "false" -> false
                    else -> it.value
                }
                parametersMap[it.key] = v
            }
            LogUtils.updateLogStatus()
            success()
        } catch (error: InternalError) {
            LogUtils.e({ TAG }) { "Failed to obtain Parameters: $error" }
            // Only InternalError is routed to fail; any other exception propagates out of this
            // suspend function.
            fail(error)
        }
    }
}
