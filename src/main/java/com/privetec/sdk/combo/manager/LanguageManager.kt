/*
 * Chooses which of two language codes the SDK runs in, zh-cn or en, and applies it with
 * LanguageLocalization.setAppLanguage. setup loads a saved preference from SharedPreferences, and
 * setLanguagePreference saves a new one; both then call checkLanguageMode. That check reads the
 * global "sdk_language_mode" parameter. The values "cn" and "en" force the language, while "i18n"
 * defers to the preference, and the FollowSystem preference maps the system language, falling back
 * on the UI mode. curLanguageCode is private and changes only along these paths, so
 * getLanguageCode reports CN until a check has run.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity
import android.content.Context
import com.privetec.sdk.api.model.options.LanguagePreference
import com.privetec.sdk.combo.model.UIMode
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.core.utils.LanguageLocalization
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.SharePreferenceUtils
import java.util.Locale

/**
 * 语言环境管理者
 *
 */
object LanguageManager {
    /**
     * Name of the store used by both the read and the write of LANGUAGE_PREFERENCE_KEY; changing
     * it loses previously saved preferences.
     */
    private const val LANGUAGE_FILENAME = "language_preference"

    // 默认 key
    private const val LANGUAGE_PREFERENCE_KEY = "com_combosdk_language_preference"

    private const val TAG = "LanguageManager"

    enum class LanguageMode(val mode: String) {
        I18N("i18n"), // 国内外一套SDK，根据语言偏好生效
        CN("cn"), // 国内，支持：zh-cn
        EN("en") // 海外，支持：en
    }

    // 支持的语言码，参照 ISO 639-1 标准
    enum class LanguageCode(val iso639Code: String) {
        // 中文  zh-cn
        CN("zh-cn"),

        // 英文  en
        EN("en");

        /**
         * Returns only the Locale language part, so CN gives "zh" rather than its iso639Code
         * "zh-cn"; updateLanguageEnv passes this shorter form on.
         */
        fun toLocalCode(): String {
            return when (this) {
                CN -> Locale.SIMPLIFIED_CHINESE.language
                EN -> Locale.ENGLISH.language
            }
        }
    }

    /**
     * FollowSystem until setup loads the saved value or setLanguagePreference replaces it.
     */
    private var curLanguagePreference: LanguagePreference = LanguagePreference.FollowSystem
    private var curLanguageCode: LanguageCode = LanguageCode.CN

    /**
     * Read once, when LanguageManager is first initialised, and never reassigned, so later changes
     * to GlobalParameters.sdkUiMode are not seen here.
     */
    private var sdkUiMode: UIMode = GlobalParameters.sdkUiMode

    // 系统语言对应的语言码
    private val languageCodeMap = mapOf(
        Locale.CHINESE.language to LanguageCode.CN,
        Locale.SIMPLIFIED_CHINESE.language to LanguageCode.CN,
        Locale.ENGLISH.language to LanguageCode.EN
    )


    /**
     * 获取当前使用的语言码(当前SDK支持的语言码：中文zh-cn，英文en)
     * @return LanguageCode：当前使用的语言码
     */
    fun getLanguageCode(): String {
        // Reports the iso639Code form, for example "zh-cn", not the "zh" handed to setAppLanguage.
        val code = curLanguageCode.iso639Code
        LogUtils.d(LanguageCodeLogTag, LanguageCodeLog(code))
        return code
    }

    /**
     * 动态设置语言
     * @param languagePreference：设置的语言环境
     */
    fun setLanguagePreference(
        activity: Activity,
        languagePreference: LanguagePreference
    ) {
        // The new preference is kept in memory, then persisted for the next setup, and only then
        // applied.
        curLanguagePreference = languagePreference
        setSharePreferenceLanguage(activity, languagePreference)
        checkLanguageMode(activity)
    }

    /**
     * 获取语言设置偏好
     * @return LanguagePreference：语言环境设置偏好
     */
    fun getLanguagePreference(): LanguagePreference {
        LogUtils.d(LanguagePreferenceLogTag, LanguagePreferenceLogMessage)
        return curLanguagePreference
    }

    /**
     * 启动时获取语言偏好，并配置
     * @param context
     */
    fun setup(context: Context?) {
        // With a null context nothing happens and the defaults (FollowSystem, CN) stay in place.
        context?.let {
            curLanguagePreference = getSharePreferenceLanguage(it)
            LogUtils.d(TAG, "curLanguagePreference:$curLanguagePreference")
            checkLanguageMode(it)
        }
    }

    /**
     * 根据语言模式及语言偏好，更新SDK的语言环境
     * @param context
     */
    private fun checkLanguageMode(context: Context) {
        // I18N is the default passed in for a missing parameter; any value other than cn, en or
        // i18n matches no branch, leaving curLanguageCode and the app language untouched.
        val languageMode= GlobalParameters.getStringValue(
            "sdk_language_mode", LanguageMode.I18N.mode
        )
        LogUtils.d(TAG, "checkLanguageMode:$languageMode")
        when {
            languageMode == LanguageMode.CN.mode -> {
                // 支持中文
                curLanguageCode = LanguageCode.CN
                updateLanguageEnv(context)
            }

            languageMode == LanguageMode.EN.mode -> {
                // 支持英文
                curLanguageCode = LanguageCode.EN
                updateLanguageEnv(context)
            }

            // Only in this mode does the user's preference matter; in cn or en mode
            // setLanguagePreference still saves it but has no effect.
            languageMode == LanguageMode.I18N.mode -> {
                checkLanguagePreference(context)
            }
        }
    }

    /**
     * 根据语言偏好，更新SDK的语言环境
     * @param context
     */
    private fun checkLanguagePreference(context: Context) {
        when (curLanguagePreference) {
            LanguagePreference.FollowSystem -> {
                // 跟随系统设置
                checkSystemLanguage(context)
            }

            LanguagePreference.ChineseSimplified -> {
                // 设置为中文
                curLanguageCode = LanguageCode.CN
                updateLanguageEnv(context)
            }

            LanguagePreference.English -> {
                // 设置为英文
                curLanguageCode = LanguageCode.EN
                updateLanguageEnv(context)
            }
        }
    }

    /**
     * 根据系统语言，更新SDK的语言环境
     * @param context
     */
    private fun checkSystemLanguage(context: Context) {
        val systemLanguage = LanguageLocalization.getSystemLanguage(context)
        LogUtils.d(TAG, "systemLanguage:$systemLanguage")
        // Example: system "en" gives EN, while "fr" gives CN in CHINA UI mode and EN otherwise.
        curLanguageCode = tranSupportLanguageCode(systemLanguage)
        updateLanguageEnv(context)
    }

    /**
     * 转换为SDK当前支持的语言码
     * @param systemLanguage：系统语言码，未匹配时根据UI模式得出当前SDK支持的语言码
     * @return LanguageCode：SDK支持的语言码  中文zh-cn，英文en
     */
    private fun tranSupportLanguageCode(systemLanguage: String): LanguageCode {
        // The lookup is an exact string match, so a value such as "zh-CN" misses the "zh" key and
        // takes the UI-mode fallback.
        var languageCode = languageCodeMap[systemLanguage]
        if (languageCode == null) {
            languageCode = if (sdkUiMode == UIMode.CHINA) {
                // 国内地区默认
                LanguageCode.CN
            } else {
                // 国际地区默认
                LanguageCode.EN
            }
        }
        return languageCode
    }


    /**
     * 更新SDK支持的语言环境
     * @param context
     */
    fun updateLanguageEnv(context: Context) {
        // language is "zh" or "en" here.
        val language = curLanguageCode.toLocalCode()
        LogUtils.d(UpdateLanguageEnvLogTag, UpdateLanguageEnvLog(language))
        LanguageLocalization.setAppLanguage(context, language)
    }

    /**
     * 读取之前使用的语言偏好
     */
    private fun getSharePreferenceLanguage(context: Context): LanguagePreference {
        // When nothing is stored, FollowSystem's value is the default, which then maps back
        // through toLanguagePreference.
        return SharePreferenceUtils.getInt(
            LANGUAGE_PREFERENCE_KEY,
            LanguagePreference.FollowSystem.value,
            context,
            LANGUAGE_FILENAME
        ).toLanguagePreference()
    }

    /**
     * Stored ints 0, 1 and 2 map to the three preferences; any other number falls back to
     * FollowSystem.
     */
    private fun Int.toLanguagePreference(): LanguagePreference {
        return when (this) {
            0 -> {
                LanguagePreference.FollowSystem
            }

            1 -> {
                LanguagePreference.ChineseSimplified
            }

            2 -> {
                LanguagePreference.English
            }

            else -> {
                LanguagePreference.FollowSystem
            }
        }
    }

    /**
     * 保存此次SDK设置的语言偏好
     */
    private fun setSharePreferenceLanguage(
        context: Context, language: LanguagePreference
    ) {
        SharePreferenceUtils.putInt(
            LANGUAGE_PREFERENCE_KEY, language.value, context, LANGUAGE_FILENAME
        )
    }
}
