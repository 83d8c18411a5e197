package com.privetec.sdk.gamer

import android.os.Looper
import android.webkit.WebView
import com.privetec.sdk.ComboSDKAndroidWrapper
import com.privetec.sdk.R
import com.privetec.sdk.UnityHost
import com.privetec.sdk.combo.manager.IdPManager
import com.privetec.sdk.combo.model.account.GuestCredential
import com.privetec.sdk.combo.utils.loginSuccess
import com.privetec.sdk.combo.view.WebContentActivity
import com.privetec.sdk.combo.view.web.JSInterface
import com.privetec.sdk.core.bus.Bus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.URL
import java.util.UUID

/** The game services the backend serves, as Unity calls them: download URL, short link, announcements, complain, gift code. */
@RunWith(RobolectricTestRunner::class)
class GameServicesTest {

    private val unity = UnityHost()

    @Before
    fun setUp() {
        ComboSDKAndroidWrapper.Setup(unity.setupJson())
        unity.awaitMessage("_SetupSucceed")
    }

    @After
    fun tearDown() {
        if (IdPManager.user != null) {
            ComboSDKAndroidWrapper.Logout()
            unity.awaitMessage("_LogoutSucceed")
        }
        unity.close()
        Thread.sleep(600) // Setup drops a second call within its double-tap interval
    }

    @Test
    fun getDownloadUrlAnswersTheUrlOfThisGameAndDistro() {
        ComboSDKAndroidWrapper.GetDownloadUrl()

        val answer = unity.awaitMessage("_GetDownloadUrlSucceed")
        assertTrue(answer, answer.contains("/pages/download?game_id=demo-game&distro=privetec"))
    }

    @Test
    fun openShortLinkOpensThePageMadeWithItsGameData() {
        ComboSDKAndroidWrapper.OpenShortLink("https://s.example/Ab1", """{"Room":"Blue-7"}""")

        unity.awaitMessage("_OpenShortLinkSucceed")
        val page = fetch(openedPage().second)
        assertTrue(page, page.contains("https://s.example/Ab1") && page.contains("Room") && page.contains("Blue-7"))
    }

    @Test
    fun openShortLinkRefusesABadLinkOrGameDataAndTakesNoGameData() {
        ComboSDKAndroidWrapper.OpenShortLink("s.example/Ab1", """{"Room":"Blue-7"}""")
        assertTrue(unity.awaitMessage("_OpenShortLinkFailed").contains("INVALID_SHORT_LINK"))
        unity.messages.clear()

        ComboSDKAndroidWrapper.OpenShortLink("https://s.example/Ab1", """{" ":"Blue-7"}""")
        assertTrue(unity.awaitMessage("_OpenShortLinkFailed").contains("INVALID_GAME_DATA"))

        ComboSDKAndroidWrapper.OpenShortLink("https://s.example/Ab1", "")
        unity.awaitMessage("_OpenShortLinkSucceed")
    }

    @Test
    fun announcementsAreNewForTheProfileAndLevelUntilOpenedAtTheSizeGiven() {
        unity.backend.addAnnouncement("demo-game", "Season 2", "From level 10", minLevel = 10)

        assertEquals("""{"newAnnouncementsAvailable":false}""", checkAnnouncements("""{"Profile":"p1","Level":9}"""))
        assertEquals("""{"newAnnouncementsAvailable":true}""", checkAnnouncements("""{"Profile":"p1","Level":10}"""))

        ComboSDKAndroidWrapper.OpenAnnouncements("""{"Profile":"p1","Level":10,"Width":80,"Height":60}""")
        unity.awaitMessage("_OpenAnnouncementsSucceed")
        val url = openedPage().second
        assertTrue(url, url.contains("width=80") && url.contains("height=60"))
        assertTrue(fetch(url).contains("Season 2"))

        assertEquals("""{"newAnnouncementsAvailable":false}""", checkAnnouncements("""{"Profile":"p1","Level":10}"""))
        assertEquals("""{"newAnnouncementsAvailable":true}""", checkAnnouncements("""{"Profile":"p2","Level":10}"""))
    }

    @Test
    fun complainOpensTheTicketsPageAndSucceedsWhenThePageCloses() {
        logIn()
        ComboSDKAndroidWrapper.Complain("""{"TargetType":"user","TargetId":"u9","TargetName":"Bob"}""")

        val (page, url) = openedPage()
        assertTrue(fetch(url).contains("About user Bob"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(unity.messages.none { it.first == "_ComplainSucceed" })
        val webView = page.get().findViewById<WebView>(R.id.webView)
        (shadowOf(webView).getJavascriptInterface("combo") as JSInterface).close()
        unity.awaitMessage("_ComplainSucceed")
    }

    @Test
    fun complainAndRedeemGiftCodeNeedALogin() {
        ComboSDKAndroidWrapper.Complain("""{"TargetType":"user","TargetId":"u9","TargetName":"Bob"}""")
        assertTrue(unity.awaitMessage("_ComplainFailed").contains("Log in first"))

        ComboSDKAndroidWrapper.RedeemGiftCode("""{"ServerId":1,"RoleId":"r1","GiftCode":"${unity.backend.createGiftCode()}"}""")
        assertTrue(unity.awaitMessage("_RedeemGiftCodeFailed").contains("Log in first"))
    }

    @Test
    fun aGiftCodeRedeemsOnceOnTheGiftCodePage() {
        logIn()
        val code = unity.backend.createGiftCode()

        assertEquals("Gift code redeemed for R-1.", redeem(code))
        assertEquals("This gift code has already been redeemed.", redeem(code))
        assertEquals("Invalid gift code.", redeem("GIFT-UNKNOWN"))
    }

    /** Redeems [code] for role R-1 and returns what the gift code page the SDK opened says. */
    private fun redeem(code: String): String {
        unity.messages.clear()
        ComboSDKAndroidWrapper.RedeemGiftCode("""{"ServerId":1,"RoleId":"R-1","GiftCode":"$code"}""")
        unity.awaitMessage("_RedeemGiftCodeSucceed")
        return fetch(openedPage().second).substringAfter("</h1>").substringBefore("<button")
    }

    private fun checkAnnouncements(json: String): String {
        unity.messages.clear()
        ComboSDKAndroidWrapper.CheckAnnouncements(json)
        return unity.awaitMessage("_CheckAnnouncementsSucceed")
    }

    /** Signs a new guest in, as a guest IdP module reports its login. */
    private fun logIn() {
        Bus.loginSuccess(GuestCredential("guest-${UUID.randomUUID()}", "secret"))
        val end = System.currentTimeMillis() + 10_000
        while (IdPManager.user == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("the guest was not signed in", IdPManager.user != null)
    }

    /** Builds the web page screen the SDK started last, and returns it with the URL its web view loads. */
    private fun openedPage(): Pair<ActivityController<WebContentActivity>, String> {
        val end = System.currentTimeMillis() + 10_000
        var intent = shadowOf(unity.activity.get()).nextStartedActivity
        while (intent == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            intent = shadowOf(unity.activity.get()).nextStartedActivity
        }
        assertEquals(WebContentActivity::class.java.name, intent?.component?.className)
        val page = Robolectric.buildActivity(WebContentActivity::class.java, intent).setup()
        return page to shadowOf(page.get().findViewById<WebView>(R.id.webView)).lastLoadedUrl
    }

    /** What the web view shows for [url]: the page as the backend serves it. */
    private fun fetch(url: String): String = URL(url).readText()
}
