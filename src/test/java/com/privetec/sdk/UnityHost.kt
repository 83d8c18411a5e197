package com.privetec.sdk

import android.os.Looper
import com.privetec.stubs.backend.BackendServer
import com.unity3d.player.UnityPlayer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Plays Unity for a test: starts the backend stand-in and the game's main activity, as the program
 * does, and keeps what the SDK sends to Unity.
 */
class UnityHost : AutoCloseable {
    val backend = BackendServer().apply { start() }
    val messages = mutableListOf<Pair<String, String>>()
    val activity: ActivityController<ComboSDKMainActivity>

    init {
        UnityPlayer.messageListener = UnityPlayer.MessageListener { _, method, message -> messages += method to message }
        activity = Robolectric.buildActivity(ComboSDKMainActivity::class.java).setup()
    }

    fun setupJson(gameId: String = "demo-game", endpoint: String = backend.endpoint) =
        """{"gameId":"$gameId","publishableKey":"pk_demo","endpoint":"$endpoint"}"""

    /** Runs the main looper until Unity gets [method], and returns that message. */
    fun awaitMessage(method: String, timeoutMillis: Long = 10_000): String {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            messages.firstOrNull { it.first == method }?.let { return it.second }
            Thread.sleep(20)
        }
        throw AssertionError("Unity got no $method; it got $messages")
    }

    override fun close() {
        backend.stop()
        UnityPlayer.messageListener = null
    }
}
