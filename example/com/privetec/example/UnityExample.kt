package com.privetec.example

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.privetec.sdk.ComboSDKAndroidWrapper
import com.privetec.sdk.ComboSDKMainActivity
import com.privetec.sdk.combo.utils.Eula
import com.privetec.stubs.backend.BackendServer
import com.unity3d.player.UnityPlayer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * Plays Unity's part: starts the backend stand-in and the game's main activity, then reads one call
 * a line from the file named by -Dcalls (`MethodName argument...`; `${endpoint}` stands for the
 * backend's address, `${orderToken}` for an unpaid order it made; it also holds the account
 * 13800138000 with the password demo-pass), calls ComboSDKAndroidWrapper,
 * runs the main looper until the answer comes and prints each UnitySendMessage. It also starts each
 * screen the SDK asks Android for and prints it; `Tap <view id>` and `Type <view id> <text>` lines
 * are the player's, on the screen in front. Run by the README's start command; not a test.
 */
@RunWith(RobolectricTestRunner::class)
class UnityExample {

    @Test
    fun run() {
        val backend = BackendServer().apply { start() }
        val messages = mutableListOf<String>()
        UnityPlayer.messageListener = UnityPlayer.MessageListener { gameObject, method, message ->
            messages += "UnitySendMessage($gameObject, $method, $message)"
        }
        Eula.agree() // on the EULA screen, the launcher, before the game started
        val screens = mutableListOf<Activity>(Robolectric.buildActivity(ComboSDKMainActivity::class.java).setup().get())
        val orderToken = backend.createOrder("gems_60", "Gems", 600, paymentMethods = listOf("privetec_sandbox"))
        backend.setPassword(DEMO_MOBILE, DEMO_PASSWORD)
        try {
            File(System.getProperty("calls")).readLines().filter { it.isNotBlank() && !it.startsWith("#") }.forEach { line ->
                println("> $line")
                val text = line.replace("\${endpoint}", backend.endpoint).replace("\${orderToken}", orderToken)
                val returned = if (text.startsWith("Tap ") || text.startsWith("Type ")) player(screens.last { !it.isFinishing }, text) else call(text)
                if (returned != Unit) println("returned: $returned")
                runMainLooperUntil(if (returned == Unit) ANSWER_WAIT_MILLIS else 0) { startNextScreen(screens) || messages.isNotEmpty() }
                messages.forEach(::println)
                messages.clear()
            }
        } finally {
            backend.stop()
        }
    }

    /** Calls the wrapper's static method named first in the line with the rest as its arguments. */
    private fun call(line: String): Any? {
        val name = line.substringBefore(' ')
        val method = ComboSDKAndroidWrapper::class.java.methods.first { it.name == name }
        val rest = line.substringAfter(' ', "")
        val texts = if (method.parameterCount == 2) listOf(rest.substringBefore(' '), rest.substringAfter(' ', "")) else listOf(rest)
        val args = method.parameterTypes.zip(texts).map { (type, text) -> if (type == Int::class.java) text.trim().toInt() else text }
        return method.invoke(null, *args.toTypedArray()).takeIf { method.returnType != Void.TYPE } ?: Unit
    }

    /** The player taps a view, or types into one, found by its resource name. */
    private fun player(screen: Activity, line: String) {
        val words = line.split(' ', limit = 3)
        val view = screen.findViewById<View>(screen.resources.getIdentifier(words[1], "id", screen.packageName))
        if (words[0] == "Tap") view.performClick() else (view as TextView).text = words[2]
    }

    /** Starts the next screen the SDK asked Android for, as Android would. */
    private fun startNextScreen(screens: MutableList<Activity>): Boolean {
        val intent = screens.firstNotNullOfOrNull { shadowOf(it).nextStartedActivity } ?: return false
        val screen = Class.forName(intent.component?.className ?: return false).asSubclass(Activity::class.java)
        screens += Robolectric.buildActivity(screen, intent).setup().get()
        println("screen: ${screen.simpleName}")
        return true
    }

    /** Runs the main looper until [done], then a little longer for the answers that follow the first. */
    private fun runMainLooperUntil(timeoutMillis: Long, done: () -> Boolean) {
        var end = System.currentTimeMillis() + timeoutMillis
        var settling = false
        while (System.currentTimeMillis() < end) {
            // The looper's clock moves with the real one, so the screens' timers run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (!settling && done()) {
                settling = true
                end = System.currentTimeMillis() + SETTLE_MILLIS
            }
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private companion object {
        const val ANSWER_WAIT_MILLIS = 5000L
        const val SETTLE_MILLIS = 500L
        const val DEMO_MOBILE = "13800138000"
        const val DEMO_PASSWORD = "demo-pass"
    }
}
