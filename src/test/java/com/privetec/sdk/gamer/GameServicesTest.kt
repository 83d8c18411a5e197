/*
 * Drives the game services through the wrapper after a successful setup. These cover the download
 * URL, short links, announcements, complaints and gift codes. Services that open a page start
 * WebContentActivity. openedPage builds that activity and reads the URL its web view loaded, and
 * fetch downloads that URL from the backend to check the page's content.
 */
package com.privetec.sdk.gamer

import android.os.Looper
import android.webkit.WebView
import com.privetec.sdk.ComboSDKAndroidWrapper
import com.privetec.sdk.R
import com.privetec.sdk.UnityHost
import com.privetec.sdk.combo.view.WebContentActivity
import com.privetec.sdk.combo.view.web.JSInterface
import com.privetec.sdk.seayooaccount.AccountScreens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** The game services the backend serves, as Unity calls them: download URL, short link, announcements, complain, gift code. */
@RunWith(RobolectricTestRunner::class)
class GameServicesTest {

    private val unity = UnityHost()

    @Before
    fun setUp() {
        unity.setup()
    }

    @After
    fun tearDown() {
        unity.close()
    }

    @Test
    fun getDownloadUrlAnswersTheUrlOfThisGameAndDistro() {
        ComboSDKAndroidWrapper.GetDownloadUrl()

        val answer = unity.awaitMessage("_GetDownloadUrlSucceed")
        // "demo-game" is setupJson's default gameId, and the distro comes from ComboSDK.json.
        assertTrue(answer, answer.contains("/pages/download?game_id=demo-game&distro=privetec"))
    }

    @Test
    fun openShortLinkOpensThePageMadeWithItsGameData() {
        ComboSDKAndroidWrapper.OpenShortLink("https://s.example/Ab1", """{"Room":"Blue-7"}""")

        unity.awaitMessage("_OpenShortLinkSucceed")
        // The page is checked as the backend serves it, since the web view itself loads nothing in
        // the test.
        val page = fetch(openedPage().second)
        assertTrue(page, page.contains("https://s.example/Ab1") && page.contains("Room") && page.contains("Blue-7"))
    }

    @Test
    fun openShortLinkRefusesABadLinkOrGameDataAndTakesNoGameData() {
        // A link without a scheme is rejected as INVALID_SHORT_LINK.
        ComboSDKAndroidWrapper.OpenShortLink("s.example/Ab1", """{"Room":"Blue-7"}""")
        assertTrue(unity.awaitMessage("_OpenShortLinkFailed").contains("INVALID_SHORT_LINK"))
        // Cleared because the next step waits for _OpenShortLinkFailed again and would otherwise
        // see this first failure.
        unity.messages.clear()

        // A blank key, a single space, makes the game data INVALID_GAME_DATA.
        ComboSDKAndroidWrapper.OpenShortLink("https://s.example/Ab1", """{" ":"Blue-7"}""")
        assertTrue(unity.awaitMessage("_OpenShortLinkFailed").contains("INVALID_GAME_DATA"))

        // Empty game data is accepted, so the link opens without any.
        ComboSDKAndroidWrapper.OpenShortLink("https://s.example/Ab1", "")
        unity.awaitMessage("_OpenShortLinkSucceed")
    }

    @Test
    fun announcementsAreNewForTheProfileAndLevelUntilOpenedAtTheSizeGiven() {
        // The announcement shows only to players at level 10 or above.
        unity.backend.addAnnouncement("demo-game", "Season 2", "From level 10", minLevel = 10)

        // Level 9 is below minLevel, so nothing is new. Level 10 makes it new.
        assertEquals("""{"newAnnouncementsAvailable":false}""", checkAnnouncements("""{"Profile":"p1","Level":9}"""))
        assertEquals("""{"newAnnouncementsAvailable":true}""", checkAnnouncements("""{"Profile":"p1","Level":10}"""))

        ComboSDKAndroidWrapper.OpenAnnouncements("""{"Profile":"p1","Level":10,"Width":80,"Height":60}""")
        unity.awaitMessage("_OpenAnnouncementsSucceed")
        val url = openedPage().second
        // The Width and Height given to OpenAnnouncements reach the page URL as width and height.
        assertTrue(url, url.contains("width=80") && url.contains("height=60"))
        assertTrue(fetch(url).contains("Season 2"))

        // Once opened, the announcement is no longer new for this profile at that level.
        assertEquals("""{"newAnnouncementsAvailable":false}""", checkAnnouncements("""{"Profile":"p1","Level":10}"""))
    }

    @Test
    fun complainOpensTheTicketsPageAndSucceedsWhenThePageCloses() {
        AccountScreens(unity).loginWithCode(MOBILE)
        ComboSDKAndroidWrapper.Complain("""{"TargetType":"user","TargetId":"u9","TargetName":"Bob"}""")

        val (page, url) = openedPage()
        assertTrue(fetch(url).contains("About user Bob"))
        // Runs everything pending on the main looper, so _ComplainSucceed cannot be missed merely
        // because it was still queued.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(unity.messages.none { it.first == "_ComplainSucceed" })
        val webView = page.findViewById<WebView>(R.id.webView)
        (shadowOf(webView).getJavascriptInterface("combo") as JSInterface).close()
        unity.awaitMessage("_ComplainSucceed")
    }

    @Test
    fun complainAndRedeemGiftCodeNeedALogin() {
        ComboSDKAndroidWrapper.Complain("""{"TargetType":"user","TargetId":"u9","TargetName":"Bob"}""")
        assertTrue(unity.awaitMessage("_ComplainFailed").contains("Log in first"))

        // Both calls are refused before any login, even with a valid gift code from the backend.
        ComboSDKAndroidWrapper.RedeemGiftCode("""{"ServerId":1,"RoleId":"r1","GiftCode":"${unity.backend.createGiftCode()}"}""")
        assertTrue(unity.awaitMessage("_RedeemGiftCodeFailed").contains("Log in first"))
    }

    @Test
    fun aGiftCodeIsRedeemedOnTheGiftCodePageForThePlayersRole() {
        AccountScreens(unity).loginWithCode(MOBILE)
        ComboSDKAndroidWrapper.RedeemGiftCode("""{"ServerId":1,"RoleId":"R-1","GiftCode":"${unity.backend.createGiftCode()}"}""")

        unity.awaitMessage("_RedeemGiftCodeSucceed")
        // The page confirms the redemption for the RoleId given, R-1.
        assertTrue(fetch(openedPage().second).contains("Gift code redeemed for R-1."))
    }

    private fun checkAnnouncements(json: String): String {
        // Cleared so each check waits for its own answer, not an earlier
        // _CheckAnnouncementsSucceed.
        unity.messages.clear()
        ComboSDKAndroidWrapper.CheckAnnouncements(json)
        return unity.awaitMessage("_CheckAnnouncementsSucceed")
    }

    /** The web page screen the SDK started last, with the URL its web view loads. */
    private fun openedPage(): Pair<WebContentActivity, String> {
        val page = unity.open(WebContentActivity::class.java)
        // Robolectric's web view loads nothing, so the URL it was asked to load is read from its
        // shadow.
        return page to shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl
    }

    /** What the web view shows for [url]: the page as the backend serves it. */
    private fun fetch(url: String): String = URL(url).readText()

    private companion object {
        // A separate number from AdsTest's MOBILE.
        const val MOBILE = "13800000077"
    }
}
