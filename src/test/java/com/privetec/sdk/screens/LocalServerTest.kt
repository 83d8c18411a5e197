/*
 * Turns on the SDK's loopback HTTP server through the sdk_localhost_http_server_enabled parameter,
 * waits for it to listen, and compares what it serves with the bytes in the app's assets. The
 * server's life follows the game activity: destroying the activity stops it and clears its base
 * URL. tearDown stops the server as well, so one left running by a failed test does not carry into
 * the next.
 */
package com.privetec.sdk.screens

import com.privetec.sdk.UnityHost
import com.privetec.sdk.combo.manager.LocalServerManager
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** The local HTTP server that serves assets/ComboSDK/ on loopback when the parameters turn it on. */
@RunWith(RobolectricTestRunner::class)
class LocalServerTest {

    private val unity = UnityHost()

    @After
    fun tearDown() {
        LocalServerManager.stopServer()
        unity.close()
    }

    private fun setupWithTheServerOn() {
        unity.backend.parameterOverrides["sdk_localhost_http_server_enabled"] = "true"
        unity.setup()
    }

    /** The server's address, once it listens. */
    private fun serverUrl(): String = unity.until { LocalServerManager.getServerBaseUrl().takeIf { LocalServerManager.isServerAvailable() } }

    private fun get(url: String) = URL(url).openConnection() as HttpURLConnection

    @Test
    fun itServesTheFilesOfAssetsComboSdkOnLoopbackUntilTheGameActivityIsDestroyed() {
        setupWithTheServerOn()
        val base = serverUrl()
        // Passing base as the message shows the actual address if the check fails.
        assertTrue(base, base.startsWith("http://127.0.0.1:"))

        val file = get("$base/index.html")
        assertEquals(200, file.responseCode)
        assertEquals("*", file.getHeaderField("Access-Control-Allow-Origin"))
        val asset = unity.activity.get().assets.open("ComboSDK/index.html").use { it.readBytes() }
        // The body must match the asset byte for byte.
        assertArrayEquals(asset, file.inputStream.use { it.readBytes() })

        unity.activity.pause().stop().destroy()
        assertEquals("", LocalServerManager.getServerBaseUrl())
        // After destroy nothing listens on the old port, so the connection fails with an
        // IOException.
        assertThrows(IOException::class.java) { get("$base/index.html").responseCode }
    }

    @Test
    fun anUnknownPathAnswersNotFoundNamingIt() {
        setupWithTheServerOn()

        val missing = get("${serverUrl()}/pages/missing.html")

        assertEquals(404, missing.responseCode)
        // The body of a 404 is read from errorStream, since HttpURLConnection throws from
        // inputStream on error codes.
        assertEquals("Asset file not found: /pages/missing.html", missing.errorStream.use { it.reader().readText() })
    }
}
