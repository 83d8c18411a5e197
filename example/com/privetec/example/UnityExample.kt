package com.privetec.example

import android.os.Looper
import com.privetec.sdk.ComboSDKAndroidWrapper
import com.privetec.sdk.ComboSDKMainActivity
import com.privetec.stubs.backend.BackendServer
import com.unity3d.player.UnityPlayer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Plays Unity's part: starts the backend stand-in and the game's main activity, then reads one call
 * a line from the file named by -Dcalls (`MethodName argument...`, `${endpoint}` standing for the
 * backend's address), calls ComboSDKAndroidWrapper, runs the main looper until the answer comes and
 * prints each UnitySendMessage. Run by the README's start command; not part of the tests.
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
        Robolectric.buildActivity(ComboSDKMainActivity::class.java).setup()
        try {
            File(System.getProperty("calls")).readLines().filter { it.isNotBlank() && !it.startsWith("#") }.forEach { line ->
                println("> $line")
                val returned = call(line.replace("\${endpoint}", backend.endpoint))
                if (returned != Unit) println("returned: $returned")
                runMainLooperUntil(if (returned == Unit) ANSWER_WAIT_MILLIS else 0) { messages.isNotEmpty() }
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

    private fun runMainLooperUntil(timeoutMillis: Long, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) break
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private companion object {
        const val ANSWER_WAIT_MILLIS = 5000L
    }
}
