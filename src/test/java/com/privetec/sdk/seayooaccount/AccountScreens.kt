package com.privetec.sdk.seayooaccount

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.privetec.sdk.ComboSDKAndroidWrapper
import com.privetec.sdk.UnityHost
import com.privetec.sdk.seayooaccount.db.privetecAccountDatabase
import com.privetec.sdk.seayooaccount.view.PrivetecAccountActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Plays the player on the account module's screens for a test: opens the screens the SDK starts and
 * taps and types on their views. The SDK's double-tap guards read the real clock, so each tap first
 * waits out the longest of them (500 ms) since the last one.
 */
internal class AccountScreens(val unity: UnityHost) {

    /** The account history (Room) outlives a test; each test starts with none. */
    fun forgetAccounts() = runBlocking(Dispatchers.IO) {
        val dao = privetecAccountDatabase(RuntimeEnvironment.getApplication()).historyAccountDao()
        dao.getAllInfo().forEach { dao.delete(it) }
    }

    fun setup() {
        waitOutGuards() // Setup too drops a call within the double-tap interval
        ComboSDKAndroidWrapper.Setup(unity.setupJson())
        unity.awaitMessage("_SetupSucceed")
    }

    /** The activity the SDK started last, of [cls], created and shown. */
    fun <T : Activity> open(cls: Class<T>): T {
        val intent = nextStarted()
        assertEquals(cls.name, intent.component?.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    fun nextStarted(): Intent = until { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }

    fun tap(view: View) {
        waitOutGuards()
        assertTrue(view.performClick())
        idle()
    }

    fun type(view: TextView, text: String) {
        waitOutGuards()
        view.text = text
        idle()
    }

    private fun waitOutGuards() {
        val wait = lastGuarded + TAP_GUARD - System.currentTimeMillis()
        if (wait > 0) Thread.sleep(wait)
        lastGuarded = System.currentTimeMillis()
    }

    /** Asks for a code on the screen's phone and code fields; returns the code the server sent. */
    fun requestCode(screen: Activity, mobile: String): String {
        screen.findViewById<TextView>(R.id.privetec_account_perl_et_content).text = mobile
        tap(screen.findViewById(R.id.privetec_account_ssrl_tv_get_sms_code))
        return until { unity.backend.lastOtp(mobile) }
    }

    /** Ticks the agreement and types the code the server sent: the sixth digit logs in. */
    fun enterCode(screen: Activity, mobile: String) {
        val code = requestCode(screen, mobile)
        tap(screen.findViewById(R.id.privetec_account_login_fragment_iv_protocol))
        type(screen.findViewById(R.id.privetec_account_ssrl_et_sms_code), code)
    }

    /** Login from Unity, by a code sent to [mobile]; returns what _LoginSucceed carries. */
    fun loginWithCode(mobile: String): String {
        unity.messages.clear()
        ComboSDKAndroidWrapper.Login()
        enterCode(open(PrivetecAccountActivity::class.java), mobile)
        return awaitMessage("_LoginSucceed")
    }

    /** The dialog on screen, once there is one of [cls]. */
    fun <T : Dialog> dialog(cls: Class<T>): T =
        until { ShadowDialog.getLatestDialog()?.takeIf { cls.isInstance(it) && it.isShowing }?.let(cls::cast) }

    /** Runs the looper, its clock a second on at a time (the welcome banner counts down 3 s), until Unity gets [method]. */
    fun awaitMessage(method: String): String = until {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        unity.messages.firstOrNull { it.first == method }?.second
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun <T> until(timeoutMillis: Long = 10_000, value: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            idle()
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out; Unity got ${unity.messages}")
    }

    companion object {
        const val TAP_GUARD = 510L

        /** When the last guarded call was made: the guards are the SDK's singletons', kept from test to test. */
        private var lastGuarded = 0L
    }
}
