/*
 * Gathers device facts for the SDK: a persisted device identifier, country and language codes, a
 * model string and checks on screen orientation. Call init before getDeviceId(), which returns an
 * empty string until then; init stores, once, either the Android ID from getAndroidId or a random
 * UUID through SharePreferenceUtils. The country lookup tries the SIM first and falls back to the
 * locale in the resource configuration, with an optional switch to three-letter codes. The
 * orientation helpers read an activity's declared screenOrientation through PackageManager. The
 * Android ID, country and orientation lookups catch exceptions and return fallback values.
 */
package com.privetec.sdk.core.utils

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import java.util.Locale
import java.util.UUID

object DeviceUtils {

    /** Log必要的变量 */
    private const val UNKNOWN: String = "unknown"
    private const val TAG: String = "DeviceUtils# "

    /**
     * The identifier is generated only when the stored one is empty, so the first stored value is
     * kept from then on. If this runs before the EULA flag is true, getAndroidId yields UNKNOWN,
     * and a random UUID is stored and reused afterwards.
     */
    fun init(context: Context) {
        val deviceId: String = SharePreferenceUtils.getDeviceId()
        if (deviceId.isNotEmpty()) {
            LogUtils.d({ TAG }, { "deviceId already exists." })
        } else {
            LogUtils.d({ TAG }, { "generate the device id locally" })
            SharePreferenceUtils.setDeviceId(getDeviceId(context))
        }
    }

    /**
     * 从sharePreference获取，获取不到为空字符串
     *
     * @return String
     */
    fun getDeviceId() = SharePreferenceUtils.getDeviceId()

    /**
     * 1.尝试获取系统提供的androidID
     * 2.如果androidID不可用，才会使用本地生成的UUID作为设备的唯一标识符
     *
     * @return 设备的唯一标识符（优先使用系统提供的androidID，本地生成的绘会使用UUID）
     */
    private fun getDeviceId(context: Context): String {
        val androidId = getAndroidId(context)
        LogUtils.d({ TAG }, { "getDeviceId deviceID-source : $androidId" })
        // UNKNOWN is the shared result of every failure path in getAndroidId, so any of them leads
        // to a fresh random UUID.
        return if (androidId == UNKNOWN) getUUID() else androidId
    }

    /**
     * 获取android id
     *
     * @return android id
     */
    fun getAndroidId(context: Context): String {
        // No Android ID is read until the IS_AGREE_GAME_EULA preference is true; a missing key
        // counts as false through the default.
        if (!SharePreferenceUtils.getBoolean(IS_AGREE_GAME_EULA, false)) {
            return UNKNOWN
        }
        if (!context.checkNotNull()) {
            return UNKNOWN
        }
        try {
            // The "android_id" key is read through Settings.System. A null or empty value, a value
            // rejected by isDeviceIdIllegal, or any exception all map to UNKNOWN.
            val androidId = Settings.System.getString(context.contentResolver, "android_id")
            return if (androidId.isNullOrEmpty()) {
                UNKNOWN
            } else {
                if (androidId.isDeviceIdIllegal()) {
                    LogUtils.d({ TAG }, { "androidId is illegal" })
                    UNKNOWN
                } else {
                    androidId
                }
            }
        } catch (e: Exception) {
            printStackTrace { e }
            return UNKNOWN
        }
    }

    /**
     * 获取UUID
     *
     * @return uuid
     */
    private fun getUUID(): String {
        val uuid: String = UUID.randomUUID().toString()
        LogUtils.d({ TAG }, { "getUUID uuid : $uuid" })
        return uuid
    }

    /**
     * 获得国家代码
     *
     * @param context    context
     * @param withISO3 如果为true, 返回3位字母代码; 如果为false, 返回2位字母代码.
     * @return 各国字母代码
     */
    fun getCountryCode(context: Context, withISO3: Boolean = false): String {
        if (!context.checkNotNull()) return ""

        //通过SIM卡获得
        var countryCode: String = getCountryCodeBySim(context)
        if (withISO3 && countryCode.isNotEmpty()) {
            // The two-letter SIM code becomes three letters, for example "US" becomes "USA". If
            // the conversion throws, the two-letter code is kept.
            countryCode = runCatching { Locale("", countryCode).isO3Country }.getOrDefault(countryCode)
        }

        //通过configuration 获得
        if (TextUtils.isEmpty(countryCode)) {
            // The configuration is consulted only when the SIM gave nothing, for example with no
            // service or after an exception. It applies withISO3 on its own terms.
            countryCode = getCountryCodeByConfiguration(context, withISO3)
        }
        LogUtils.d({ TAG }, { "getCountryCode countryCode : $countryCode" })
        return countryCode
    }

    /**
     * 通过SIM卡获得
     *
     * @param context context
     * @return 国家代码
     */
    private fun getCountryCodeBySim(context: Context): String {
        if (!context.checkNotNull()) return ""
        var sim: String = ""

        try {
            val telephonyManager: Any? = context.getSystemService(Context.TELEPHONY_SERVICE)
            if (telephonyManager != null) {
                // simCountryIso is uppercased with the default locale, so "us" becomes "US". A
                // null service leaves the result empty.
                sim = (telephonyManager as TelephonyManager).simCountryIso.uppercase(Locale.getDefault())
            }
        } catch (e: Exception) {
            printStackTrace { e }
        }
        LogUtils.d({ TAG }, { "getCountryCodeBySim sim : $sim" })
        return sim
    }

    /**
     * 通过configuration 获得
     *
     * @param context     context
     * @param withISO3 如果为true, 返回3位字母代码; 如果为False, 返回2位字母代码.
     * @return 国家代码
     */
    private fun getCountryCodeByConfiguration(context: Context, withISO3: Boolean = false): String {
        if (!context.checkNotNull()) return ""
        var country = ""
        try {
            LogUtils.d({ TAG }, { "getCountryCodeByConfiguration withISO3 : $withISO3" })
            // Both branches use only the first locale. In ISO3 mode, an empty three-letter result
            // falls back to the two-letter country.
            if (PlatformUtils.is24OrHigher()) {
                if (withISO3) {
                    country = context.resources.configuration.locales.get(0).isO3Country
                    if (TextUtils.isEmpty(country)) {
                        country = context.resources.configuration.locales.get(0).country
                    }
                } else {
                    country = context.resources.configuration.locales.get(0).country
                }
            } else {
                if (withISO3) {
                    country = context.resources.configuration.locale.isO3Country
                    if (TextUtils.isEmpty(country)) {
                        country = context.resources.configuration.locale.country
                    }
                } else {
                    country = context.resources.configuration.locale.country
                }
            }
        } catch (e: Exception) {
            printStackTrace { e }
        }
        LogUtils.d({ TAG }, { "getCountryCodeByConfiguration country : $country" })
        return country
    }

    /**
     * 获取deviceLanguage
     *
     * @return language
     */
    fun getLanguage(): String {
        val locale: Locale = if (PlatformUtils.is24OrHigher()) {
            LocaleList.getDefault().get(0)
        } else {
            Locale.getDefault()
        }
        // Joins language and region, for example "en" and "US" give "en-US". An empty country
        // still keeps the dash, giving "en-".
        return locale.language.lowercase(Locale.getDefault()) + "-" + locale.country.uppercase(Locale.getDefault())
    }

    fun getPhoneModel(): String {
        // Joins the model and the OS release with a comma; commas inside either value are not
        // escaped.
        return "${Build.MODEL},${Build.VERSION.RELEASE}"
    }

    /**
     * 获取设备方向
     *
     * @return 稿装系统强制转横屏时，Configuration#getOrientation 仍返回竖版，
     * 该方法判断 activity 方向如果含有横屏，则直接返回横屏；
     * 如果 activity 方向为竖屏或未定义，Configuration#getOrientation 是什么返回什么
     */
    fun getCurrentOrientation(activity: Activity): Int {
        // Stays UNDEFINED when the activity info cannot be found.
        var realOrientation = Configuration.ORIENTATION_UNDEFINED
        try {
            val activityInfo: ActivityInfo = activity.packageManager.getActivityInfo(
                activity.componentName,
                0
            )
            val activityOrientation: Int = activityInfo.screenOrientation
            val systemOrientation: Int = activity.resources.configuration.orientation
            realOrientation = systemOrientation
            // The system orientation is returned unchanged, with one exception. If the activity
            // declares sensor landscape or sensor portrait and the system reports neither portrait
            // nor landscape, UNDEFINED is returned instead.
            if (activityOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE ||
                    activityOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                if (systemOrientation != Configuration.ORIENTATION_PORTRAIT && systemOrientation != Configuration.ORIENTATION_LANDSCAPE) {
                    realOrientation = Configuration.ORIENTATION_UNDEFINED
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return realOrientation
    }

    /**
     * 该方法判断 launch activity 的 screenOrientation 是否为竖版(有待验证：绝大部分 app 在
     * AndroidManifest 中设置的方向是没有问题的，不存在不替用户设置方向的情况)
     *
     * @param context 上下文
     * @return 该方法判断 launch activity 屏幕方向是否为竖版
     */
    fun isLaunchActivityPortrait(context: Context): Boolean {
        try {
            val pm: PackageManager = context.packageManager
            // A missing launch intent or component returns false before getActivityInfo is called.
            val launchIntent: Intent = pm.getLaunchIntentForPackage(context.packageName) ?: return false
            val componentName: ComponentName = launchIntent.component ?: return false
            val activityInfo: ActivityInfo = pm.getActivityInfo(componentName, 0)
            val orientation: Int = activityInfo.screenOrientation
            // Only the four portrait variants count as portrait. Every other value, including
            // unspecified, gives false, and so does a lookup failure.
            return orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
                    orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT ||
                    orientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT ||
                    orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return false
    }
}
