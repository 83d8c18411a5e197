/*
 * Stands in for the Unity side in tests. It starts a local backend and launches the SDK's main
 * activity. Whatever the SDK sends to UnityPlayer is gathered into messages. Tests drive the
 * wrapper, then use awaitMessage or until, which pump Robolectric's main looper until an answer
 * appears. guarded spaces calls that the SDK's double-tap guard would drop. close logs a remaining
 * user out, stops the backend and resets the listener and log level.
 */
package com.privetec.sdk

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.util.Log
import com.privetec.sdk.combo.manager.IdPManager
import com.privetec.sdk.combo.utils.Eula
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.stubs.backend.BackendServer
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/**
 * Plays Unity for a test: starts the backend stand-in and the game's main activity, as the program
 * does, and keeps what the SDK sends to Unity.
 */
class UnityHost : AutoCloseable {
    /**
     * Started on construction, so setupJson can point at its endpoint right away.
     */
    val backend = BackendServer().apply { start() }
    /**
     * Each entry is the Unity method called and its message, in order of arrival. Nothing clears
     * it automatically.
     */
    val messages = mutableListOf<Pair<String, String>>()
    val activity: ActivityController<ComboSDKMainActivity>

    init {
        // Set before the activity is built, so messages sent during its start are captured too.
        UnityPlayer.messageListener = UnityPlayer.MessageListener { _, method, message -> messages += method to message }
        Eula.agree() // on the EULA screen, the launcher, before the game started
        // setup drives the activity through create, start and resume.
        activity = Robolectric.buildActivity(ComboSDKMainActivity::class.java).setup()
    }

    /**
     * The values are placed into the JSON verbatim, so an empty gameId gives "gameId":"".
     */
    fun setupJson(gameId: String = "demo-game", endpoint: String = backend.endpoint) =
        """{"gameId":"$gameId","publishableKey":"pk_demo","endpoint":"$endpoint"}"""

    /** Setup with [json]; returns the answer [method] it brings. */
    fun setup(json: String = setupJson(), method: String = "_SetupSucceed"): String {
        guarded { ComboSDKAndroidWrapper.Setup(json) }
        return awaitMessage(method)
    }

    /**
     * Makes [call], a Setup, a Quit or a tap on the SDK's screens, once the SDK's double-tap guard
     * lets it through: the guard drops such a call within 500 ms of the last one, by the real clock
     * and from test to test (its singletons outlive a test).
     */
    fun guarded(call: () -> Unit) {
        // For example, if the last guarded call was at 1000 ms and it is now 1200 ms, the wait is
        // 1000 + 510 - 1200 = 310 ms.
        val wait = lastGuarded + GUARD_MILLIS - System.currentTimeMillis()
        if (wait > 0) Thread.sleep(wait)
        call()
        // Stamped after the call returns, so a slow call pushes the next one later.
        lastGuarded = System.currentTimeMillis()
    }

    /** Runs the main looper until Unity gets [method], its clock [step] on a round, and returns that message. */
    fun awaitMessage(method: String, step: Duration = Duration.ZERO, timeoutMillis: Long = 10_000): String =
        until(step, timeoutMillis) { messages.firstOrNull { it.first == method }?.second }

    /** Runs the main looper, its clock [step] on a round, until [value] gives one. */
    fun <T> until(step: Duration = Duration.ZERO, timeoutMillis: Long = 10_000, value: () -> T?): T {
        // The timeout counts real time, not the looper's clock, which advances only by step on
        // each round.
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            // With the default Duration.ZERO, each round runs only the tasks already due, without
            // moving the looper's clock.
            shadowOf(Looper.getMainLooper()).idleFor(step)
            value()?.let { return it }
            // The short real sleep gives background threads, such as network calls to the backend,
            // time to post their results.
            Thread.sleep(20)
        }
        // The error lists every message received, to show what arrived instead.
        throw AssertionError("timed out; Unity got $messages")
    }

    /** The activity the SDK started last, of [cls], created and shown as Android would. */
    fun <T : Activity> open(cls: Class<T>): T {
        // Takes the next intent from the application's record of started activities, waiting for
        // one if none has been recorded yet.
        val intent = nextStarted()
        // Fails if the next intent is for a different activity class than asked.
        assertEquals(cls.name, intent.component?.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    fun nextStarted(): Intent = until { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }

    /** Turns the SDK's debug log on, as `adb shell setprop log.tag.ComboSDK DEBUG` does, until [close]. */
    fun debugLog(level: Int = Log.DEBUG) {
        ShadowLog.setLoggable("ComboSDK", level)
        // The SDK re-reads whether the tag is loggable, so the new level takes effect at once.
        LogUtils.updateLogStatus()
    }

    /** What the SDK has written to the log, each line's tag and text. */
    fun log(): String = ShadowLog.getLogs().joinToString("\n") { "${it.tag}: ${it.msg}" }

    /** Logs out a player left logged in, since the SDK's singletons outlive the test; stops the backend. */
    override fun close() {
        // Logging out waits for _LogoutSucceed, so the next test does not start while the logout
        // is still running.
        if (IdPManager.user != null) {
            ComboSDKAndroidWrapper.Logout()
            awaitMessage("_LogoutSucceed")
        }
        backend.stop()
        UnityPlayer.messageListener = null
        // Setting INFO puts the SDK's log back at its default level after a test called debugLog.
        debugLog(Log.INFO)
    }

    private companion object {
        /**
         * 10 ms above the guard's 500 ms, as a margin at the boundary.
         */
        const val GUARD_MILLIS = 510L

        /** When the last guarded call had been made. */
        var lastGuarded = 0L
    }
}
