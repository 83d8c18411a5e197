/*
 * Drives the game's start-up chain under Robolectric: the launcher intent opens EulaActivity,
 * agreeing starts ComboSDKSplashActivity, and the splash starts ComboSDKMainActivity through an
 * intent that the package manager resolves. Each test builds activities, drains the main looper
 * and pops the next started intent from the shadow of the activity that started it. The agreement
 * flag Eula.isClickAgreeBtn is shared static state, so setUp clears it before every test. The
 * device id is checked before and after the game activity is set up, to show it is read only once
 * the agreement is recorded.
 */
package com.privetec.sdk.screens

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.privetec.sdk.ComboSDKAndroidWrapper
import com.privetec.sdk.ComboSDKMainActivity
import com.privetec.sdk.R
import com.privetec.sdk.api.ComboSDKSplashActivity
import com.privetec.sdk.api.EulaActivity
import com.privetec.sdk.combo.utils.Eula
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The game's start: the EULA screen (the launcher), the splash, then the game's main activity. */
@RunWith(RobolectricTestRunner::class)
class EulaAndSplashTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Without this reset, a test that agrees would make the next test's EULA skip straight to
        // the splash.
        Eula.isClickAgreeBtn = false // kept in memory only: each start of the program begins without it
    }

    /**
     * Builds EulaActivity with the package's launcher intent, as the system would start it; the !!
     * fails the test if the manifest declares no launcher.
     */
    private fun launchEula(): EulaActivity {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(EulaActivity::class.java, launcher).setup().get()
    }

    /**
     * Drains the main looper first so work posted to the main thread has run; each call pops one
     * intent, so a second call returns null when nothing else was started.
     */
    private fun nextStarted(activity: Activity): Intent? {
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun theSplashStartsTheGameActivityByItsAction() {
        val splash = Robolectric.buildActivity(ComboSDKSplashActivity::class.java).setup().get()

        // The splash's intent is resolved against the manifest to find which activity answers it,
        // since the test checks the game activity by the action it declares.
        val game = app.packageManager.resolveActivity(nextStarted(splash)!!, 0)
        assertEquals(ComboSDKMainActivity::class.java.name, game?.activityInfo?.name)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun agreeingRecordsItStartsTheSplashAndOnlyThenIsTheDeviceIdRead() {
        // DeviceUtils reads it through Settings.System, which Android forwards to Settings.Secure and
        // Robolectric does not.
        @Suppress("DEPRECATION")
        Settings.System.putString(app.contentResolver, Settings.System.ANDROID_ID, "5f3a9c1e7b2d4086")
        // The ANDROID_ID is written before the EULA opens; the empty GetDeviceId below shows
        // nothing reads it while the EULA waits for an answer.
        val eula = launchEula()
        assertEquals("Game agreement", eula.findViewById<TextView>(R.id.tv_title).text.toString())
        assertTrue(eula.findViewById<TextView>(R.id.tv_eula).text.startsWith("Agree to the end-user license"))
        assertEquals("", ComboSDKAndroidWrapper.GetDeviceId())

        eula.findViewById<Button>(R.id.btn_agree).performClick()

        val splash = nextStarted(eula)!!
        assertEquals(ComboSDKSplashActivity::class.java.name, splash.component?.className)
        assertTrue(eula.isFinishing)
        // Setting up the game activity is what makes the SDK read the device id, now that the
        // agreement is recorded.
        Robolectric.buildActivity(ComboSDKMainActivity::class.java).setup()
        assertEquals("5f3a9c1e7b2d4086", ComboSDKAndroidWrapper.GetDeviceId())

        // The next start goes straight on to the splash.
        val again = launchEula()
        // With Eula.isClickAgreeBtn now true, the EULA hides its content and forwards at once.
        assertEquals(View.GONE, again.findViewById<View>(R.id.ll_eula_main).visibility)
        assertEquals(ComboSDKSplashActivity::class.java.name, nextStarted(again)?.component?.className)
    }

    @Test
    fun refusingLeavesForTheHomeScreenAndStartsNoGame() {
        val eula = launchEula()

        eula.findViewById<Button>(R.id.btn_refuse).performClick()

        // Refusing starts an intent with the HOME category; the null that follows shows no splash
        // was started after it.
        assertTrue(nextStarted(eula)!!.hasCategory(Intent.CATEGORY_HOME))
        assertNull(nextStarted(eula))
        Robolectric.buildActivity(ComboSDKMainActivity::class.java).setup() // a game that starts anyway
        // Without the agreement, the device id stays unread even though the game activity ran.
        assertEquals("", ComboSDKAndroidWrapper.GetDeviceId())
        // Refusing records nothing, so the next launch shows the EULA content again.
        assertEquals(View.VISIBLE, launchEula().findViewById<View>(R.id.ll_eula_main).visibility)
    }

    @Test
    fun withoutItsMetaDataTheEulaNamesTheSetupErrorAndStops() {
        // Agreeing depends on the EulaActivity's meta-data; clearing it and registering the
        // changed info with the shadow package manager makes that lookup fail.
        val info = app.packageManager.getActivityInfo(
            ComponentName(app, EulaActivity::class.java), PackageManager.GET_META_DATA
        )
        info.metaData = null
        shadowOf(app.packageManager).addOrUpdateActivity(info)
        val eula = launchEula()

        // The click shows a toast naming the error, throws ActivityNotFoundException, and leaves
        // the EULA open.
        assertThrows(ActivityNotFoundException::class.java) {
            eula.findViewById<Button>(R.id.btn_agree).performClick()
        }
        assertEquals(EulaActivity.INTENT_ACTIVITY_CLASS_NOT_FOUND, ShadowToast.getTextOfLatestToast())
        assertFalse(eula.isFinishing)
    }
}
