/*
 * Checks that a language preference set from Unity is kept, survives a simulated restart, and
 * drives both the language code and the locale of the game activity's resources. When the served
 * sdk_language_mode parameter is en, the preference is still stored but the SDK stays in English.
 * restart resets LanguageManager's in-memory preference and puts the activity back to English, so
 * any later preference can only come from storage.
 */
package com.privetec.sdk.screens

import com.privetec.sdk.ComboSDKAndroidWrapper
import com.privetec.sdk.UnityHost
import com.privetec.sdk.api.model.options.LanguagePreference
import com.privetec.sdk.combo.manager.LanguageManager
import com.privetec.sdk.core.utils.LanguageLocalization
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The SDK's language: the preference Unity sets, the language code, and the locale of the SDK's screens. */
@RunWith(RobolectricTestRunner::class)
class LanguageTest {

    private val unity = UnityHost()

    @After
    fun tearDown() {
        unity.close()
    }

    /**
     * The first locale of the activity's current configuration.
     */
    private fun locale() = unity.activity.get().resources.configuration.locales[0].language

    /** What a new start of the program has: no preference in memory, the system's (English) locale. */
    private fun restart() {
        // curLanguagePreference is static, so set takes null as the receiver.
        LanguageManager::class.java.getDeclaredField("curLanguagePreference")
            .apply { isAccessible = true }.set(null, LanguagePreference.FollowSystem)
        LanguageLocalization.setAppLanguage(unity.activity.get(), "en")
    }

    @Test
    fun thePreferenceIsStoredReadBackAfterARestartAndTheLocaleFollowsIt() {
        // Preference 1 reads back as ChineseSimplified; the getters return JSON strings, hence the
        // quotes in the expected values.
        ComboSDKAndroidWrapper.SetLanguagePreference(1)

        assertEquals("\"ChineseSimplified\"", ComboSDKAndroidWrapper.GetLanguagePreference())
        assertEquals("\"zh-cn\"", ComboSDKAndroidWrapper.GetLanguageCode())
        assertEquals("zh", locale())

        restart()
        // setup reads the stored preference back, which applies zh to the activity again.
        unity.setup()
        assertEquals("\"ChineseSimplified\"", ComboSDKAndroidWrapper.GetLanguagePreference())
        assertEquals("zh", locale())
    }

    @Test
    fun inEnglishModeThePreferenceIsKeptButTheLanguageStaysEnglish() {
        // Set before setup so the mode is in the served parameters when the SDK loads.
        unity.backend.parameterOverrides["sdk_language_mode"] = "en"
        unity.setup()

        ComboSDKAndroidWrapper.SetLanguagePreference(1)

        assertEquals("\"ChineseSimplified\"", ComboSDKAndroidWrapper.GetLanguagePreference())
        assertEquals("\"en\"", ComboSDKAndroidWrapper.GetLanguageCode())
        assertEquals("en", locale())
    }
}
