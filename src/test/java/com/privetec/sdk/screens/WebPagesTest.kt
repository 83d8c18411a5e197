/*
 * Opens the SDK's web pages from Unity calls and checks the WebContentActivity they start:
 * OpenGameUrl by index and ContactSupport each start it with a page URL, built on the backend's
 * endpoint, in the URL extra. Tests then build that screen and reach its WebView through
 * Robolectric shadows. Through them they call the JavaScript bridge named combo, feed a main-frame
 * load error, and read the last loaded URL or evaluated script. OpenAppSettings and
 * KeepRenderingOnPause are checked against the game activity and its UnityPlayer.
 */
package com.privetec.sdk.screens

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.privetec.sdk.ComboSDKAndroidWrapper
import com.privetec.sdk.R
import com.privetec.sdk.UnityHost
import com.privetec.sdk.combo.view.WebContentActivity
import com.privetec.sdk.combo.view.web.JSInterface
import com.unity3d.player.UnityPlayer
import com.unity3d.player.UnityPlayerActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The SDK's web pages as Unity opens them, the page bridge, the retry page, and the app's settings page. */
@RunWith(RobolectricTestRunner::class)
class WebPagesTest {

    private val unity = UnityHost()
    /**
     * A getter, so the endpoint is read on use, after setup has run.
     */
    private val pages get() = "${unity.backend.endpoint}/pages"
    /**
     * Set by startedPageUrl so a test can build the screen from the very intent the SDK started.
     */
    private var lastIntent: Intent? = null

    @Before
    fun setUp() {
        unity.setup()
    }

    @After
    fun tearDown() {
        unity.close()
    }

    @Test
    fun openGameUrlOpensEachGamePageOfTheParameters() {
        // The position in this list is the argument to OpenGameUrl, 0 for user-agreement through 4
        // for fangchenmi, and each URL carries the game id as game_id.
        val expected = listOf("user-agreement", "privacy-policy", "privacy-children", "third-party", "fangchenmi")
        expected.forEachIndexed { index, page ->
            ComboSDKAndroidWrapper.OpenGameUrl(index)
            assertEquals("$pages/$page?game_id=demo-game", startedPageUrl())
        }
        // lastIntent is the one for index 4, so the screen loads the fangchenmi page.
        val screen = Robolectric.buildActivity(WebContentActivity::class.java, lastIntent).setup().get()
        assertEquals("$pages/fangchenmi?game_id=demo-game", shadowOf(webView(screen)).lastLoadedUrl)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView(screen).settings.mixedContentMode) // no plain-HTTP script in a secure page
    }

    @Test
    fun openGameUrlWithAnUnknownIndexOpensNothing() {
        // 5 is one past the last page and -1 comes before the first; neither starts anything.
        ComboSDKAndroidWrapper.OpenGameUrl(5)
        ComboSDKAndroidWrapper.OpenGameUrl(-1)

        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(unity.activity.get()).nextStartedActivity)
    }

    @Test
    fun contactSupportOpensTheSupportPage() {
        ComboSDKAndroidWrapper.ContactSupport()

        // Unlike the game pages, the support page carries no game_id.
        assertEquals("$pages/account-support", startedPageUrl())
    }

    @Test
    fun thePageBridgeAnswersThroughHandleComboCallbackAndClosesThePage() {
        val screen = openSupportPage()
        // The bridge is registered on the WebView under the name combo.
        val bridge = shadowOf(webView(screen)).getJavascriptInterface("combo") as JSInterface

        bridge.getSdkInfo()
        // The answer reaches the WebView only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle()
        val script = shadowOf(webView(screen)).lastEvaluatedJavascript
        assertTrue(script, script.startsWith("window.handleComboCallback("))
        // The callback's argument is a JSON string literal holding JSON: wrapping it in an array
        // lets JSONArray unquote it, and the inner text is then parsed as an object, so
        // handleComboCallback("{\"gameId\":...}") gives {"gameId":...}.
        val quoted = script.removePrefix("window.handleComboCallback(").removeSuffix(")")
        val answer = JSONObject(JSONArray("[$quoted]").getString(0))
        assertEquals("demo-game", answer.getString("gameId"))
        assertEquals("privetec", answer.getString("distro"))

        // close, too, finishes the screen only once the looper runs.
        bridge.close()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aPageThatFailsToLoadShowsTheRetryPageAndRetryLoadsItAgain() {
        val screen = openSupportPage()
        val webView = webView(screen)
        val errorPage = screen.findViewById<View>(R.id.view_error_page)

        // The error goes to the WebViewClient the screen installed, for a main-frame request to
        // the page it loaded.
        shadowOf(webView).webViewClient.onReceivedError(webView, mainFrameRequest("$pages/account-support"), hostNotFound)

        assertEquals(View.VISIBLE, errorPage.visibility)
        assertEquals(View.GONE, webView.visibility)
        // Retry swaps the two views back and reloads the same URL.
        screen.findViewById<View>(R.id.btn_retry).performClick()
        assertEquals(View.GONE, errorPage.visibility)
        assertEquals(View.VISIBLE, webView.visibility)
        assertEquals("$pages/account-support", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun openAppSettingsOpensThisAppsDetailsPage() {
        ComboSDKAndroidWrapper.OpenAppSettings()

        val intent = shadowOf(unity.activity.get()).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        // The data URI is package: followed by this app's package name.
        assertEquals(Uri.parse("package:com.privetec.sdk"), intent.data)
    }

    @Test
    fun keepRenderingOnPauseKeepsTheGameRenderingUnderTheSdkPage() {
        // mUnityPlayer is private to UnityPlayerActivity, so it is read by reflection to check its
        // paused state.
        val player = UnityPlayerActivity::class.java.getDeclaredField("mUnityPlayer")
            .apply { isAccessible = true }.get(unity.activity.get()) as UnityPlayer
        // A plain pause, with nothing asked for, pauses the player.
        unity.activity.pause()
        assertTrue(player.isPaused)
        unity.activity.resume()

        // With keep-rendering asked for and an SDK page started on top, pausing the game activity
        // leaves the player running.
        ComboSDKAndroidWrapper.KeepRenderingOnPause()
        ComboSDKAndroidWrapper.ContactSupport()
        unity.activity.pause()

        assertTrue(unity.activity.get().isKeepRenderingOnPause)
        assertFalse(player.isPaused)
    }

    /** The URL of the web page screen the game activity started last. */
    private fun startedPageUrl(): String? {
        // Drains the looper so a start posted to the main thread is recorded, and asserts the
        // started screen is WebContentActivity.
        shadowOf(Looper.getMainLooper()).idle()
        lastIntent = shadowOf(unity.activity.get()).nextStartedActivity
        assertEquals(WebContentActivity::class.java.name, lastIntent?.component?.className)
        return lastIntent?.getStringExtra(WebContentActivity.URL)
    }

    private fun openSupportPage(): WebContentActivity {
        ComboSDKAndroidWrapper.ContactSupport()
        // The screen opens after ContactSupport, so it loads the support page.
        return unity.open(WebContentActivity::class.java)
    }

    private fun webView(screen: WebContentActivity): WebView = screen.findViewById(R.id.webView)

    /**
     * A minimal request for the error callback to inspect: the page URL, marked as the main frame,
     * a GET with no gesture or redirect.
     */
    private fun mainFrameRequest(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * A failed host lookup, reported with code ERROR_HOST_LOOKUP.
     */
    private val hostNotFound = object : WebResourceError() {
        override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
        override fun getDescription(): CharSequence = "net::ERR_NAME_NOT_RESOLVED"
    }
}
