/*
 * Each helper works on the live screens and ends by draining the main looper, so a later step sees
 * whatever a tap or a typed value set off. forgetAccounts empties the Room account history the SDK
 * reads at login. requestCode and enterCode read the one-time code from unity.backend by phone
 * number. loginWithCode chains these: clear the history and Unity's messages, call Login, open
 * PrivetecAccountActivity, enter the code, then wait for _LoginSucceed.
 */
package com.privetec.sdk.seayooaccount

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.privetec.sdk.ComboSDKAndroidWrapper
import com.privetec.sdk.UnityHost
import com.privetec.sdk.seayooaccount.db.privetecAccountDatabase
import com.privetec.sdk.seayooaccount.view.PrivetecAccountActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Plays the player on the account module's screens for a test: opens the screens the SDK starts and
 * taps and types on their views, each tap once the SDK's double-tap guard lets it through.
 */
internal class AccountScreens(val unity: UnityHost) {

    /** The account history (Room) outlives a test; each test starts with none. */
    fun forgetAccounts() = runBlocking(Dispatchers.IO) {
        // runBlocking on Dispatchers.IO keeps Room's queries off the main thread yet finishes
        // every delete before returning.
        val dao = privetecAccountDatabase(RuntimeEnvironment.getApplication()).historyAccountDao()
        dao.getAllInfo().forEach { dao.delete(it) }
    }

    fun tap(view: View) {
        // performClick returns true only if a click listener ran, so a tap on a view that has none
        // fails the test.
        unity.guarded { assertTrue(view.performClick()) }
        // Draining the looper lets whatever the click posted run before the next step.
        idle()
    }

    fun type(view: TextView, text: String) {
        unity.guarded { view.text = text }
        idle()
    }

    /** Asks for a code on the screen's phone and code fields; returns the code the server sent. */
    fun requestCode(screen: Activity, mobile: String): String {
        // The phone number is set directly, not through type, before the tap that asks for the
        // code.
        screen.findViewById<TextView>(R.id.privetec_account_perl_et_content).text = mobile
        tap(screen.findViewById(R.id.privetec_account_ssrl_tv_get_sms_code))
        // until keeps asking until the backend has a code recorded for this number.
        return unity.until { unity.backend.lastOtp(mobile) }
    }

    /** Ticks the agreement and types the code the server sent: the sixth digit logs in. */
    fun enterCode(screen: Activity, mobile: String) {
        val code = requestCode(screen, mobile)
        // The agreement is ticked before the code is typed, since typing the sixth digit starts
        // the login at once.
        tap(screen.findViewById(R.id.privetec_account_login_fragment_iv_protocol))
        type(screen.findViewById(R.id.privetec_account_ssrl_et_sms_code), code)
    }

    /** Login from Unity, by a code sent to [mobile], on a phone that remembers no account; returns what _LoginSucceed carries. */
    fun loginWithCode(mobile: String): String {
        forgetAccounts()
        // Clearing the messages makes the wait below match only this login's _LoginSucceed.
        unity.messages.clear()
        ComboSDKAndroidWrapper.Login()
        enterCode(unity.open(PrivetecAccountActivity::class.java), mobile)
        return awaitMessage("_LoginSucceed")
    }

    /** The dialog on screen, once there is one of [cls]. */
    fun <T : Dialog> dialog(cls: Class<T>): T =
        unity.until { ShadowDialog.getLatestDialog()?.takeIf { cls.isInstance(it) && it.isShowing }?.let(cls::cast) }

    /** Runs the looper, its clock a second on at a time (the welcome banner counts down 3 s), until Unity gets [method]. */
    fun awaitMessage(method: String): String = unity.awaitMessage(method, Duration.ofSeconds(1))

    /**
     * Runs the main looper's tasks that are due at its current clock time.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
