/*
 * Reads the device language from the system resources and switches the app's resources to a chosen
 * language. The switch touches only app contexts, so it never changes what getSystemLanguage
 * reports.
 */
package com.privetec.sdk.core.utils

import android.content.Context
import android.content.res.Resources
import java.util.Locale

object LanguageLocalization {

    /**
     * The language code of the device's first locale, e.g. "zh" or "en". It is read from the
     * system resources, which [setAppLanguage] does not change.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getSystemLanguage(context: Context): String {
        val configuration = Resources.getSystem().configuration
        @Suppress("DEPRECATION")
        val locale = if (PlatformUtils.is24OrHigher()) configuration.locales[0] else configuration.locale
        return locale.language
    }

    /**
     * Makes the resources of [context], and of its application context that getStringById reads,
     * resolve in [language].
     */
    fun setAppLanguage(context: Context, language: String) {
        val locale = Locale(language)
        // distinct avoids updating the same resources twice when context is already the
        // application context.
        listOf(context, context.applicationContext).distinct().forEach {
            val resources = it.resources
            val configuration = resources.configuration
            configuration.setLocale(locale)
            @Suppress("DEPRECATION")
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }
}
