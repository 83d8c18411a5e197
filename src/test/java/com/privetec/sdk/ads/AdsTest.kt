package com.privetec.sdk.ads

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.privetec.sdk.ComboSDKAndroidWrapper
import com.privetec.sdk.UnityHost
import com.privetec.sdk.combo.manager.IdPManager
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.view.PrivetecAccountActivity
import com.reyun.solar.engine.SolarEngineManager
import com.reyun.solar.engine.infos.SEAdClickEventModel
import com.reyun.solar.engine.infos.SEAdImpEventModel
import com.reyun.solar.engine.infos.SELoginEventModel
import com.reyun.solar.engine.infos.SEPurchaseEventModel
import com.reyun.solar.engine.infos.SERegisterEventModel
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Ads and analytics through the wrapper, with the TopOn and SolarEngine stand-ins loaded from ComboSDK.json. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {

    private val unity = UnityHost()
    private val solar = SolarEngineManager.getInstance()
    private val eventsBefore = solar.trackedEvents.size // the SDK stand-in keeps the events of earlier tests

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
        Thread.sleep(500) // Setup drops a call within 500 ms of the last tap
    }

    @Test
    fun preloadAnswersWithThePlacement() {
        logIn()
        ComboSDKAndroidWrapper.PreloadAd("""{"placementId":"reward-1"}""")

        assertEquals("reward-1", JSONObject(unity.awaitMessage("_PreloadAdSucceed")).getString("placementId"))
    }

    @Test
    fun aPreloadedAdReportsEachStateAndTheRewardCarriesAVerifiedToken() {
        logIn()
        ComboSDKAndroidWrapper.PreloadAd("""{"placementId":"reward-2"}""")
        unity.awaitMessage("_PreloadAdSucceed")
        ComboSDKAndroidWrapper.ShowAd("""{"placementId":"reward-2"}""")

        val token = awaitRewardToken()
        assertEquals(listOf("CLICKED", "CLOSED", "REWARDED", "START"), shownStates().sorted())
        assertTrue(token, unity.backend.isAdTokenValid(token))
        // SolarEngine tracks the impression and the click of the ad the backend placed.
        val events = solar.trackedEvents.drop(eventsBefore)
        assertTrue(events.toString(), events.any { it is SEAdImpEventModel && it.adNetworkPlacementId == "topon-reward-2" })
        assertTrue(events.toString(), events.any { it is SEAdClickEventModel && it.adNetworkPlacementId == "topon-reward-2" })
    }

    @Test
    fun showAdWithoutPreloadRequestsTheAdFirst() {
        logIn()
        ComboSDKAndroidWrapper.ShowAd("""{"placementId":"reward-3"}""")

        val token = awaitRewardToken()
        assertTrue(token, unity.backend.isAdTokenValid(token))
    }

    @Test
    fun anExpiredAdTicketIsRefreshedOnceBeforeTheAdIsShown() {
        logIn()
        ComboSDKAndroidWrapper.PreloadAd("""{"placementId":"reward-4"}""")
        unity.awaitMessage("_PreloadAdSucceed")
        unity.backend.expireAdTickets()
        ComboSDKAndroidWrapper.ShowAd("""{"placementId":"reward-4"}""")

        val token = awaitRewardToken()
        assertTrue(token, unity.backend.isAdTokenValid(token))
    }

    @Test
    fun anEmptyPlacementIsAnInvalidArgument() {
        logIn()
        ComboSDKAndroidWrapper.PreloadAd("""{"placementId":""}""")
        ComboSDKAndroidWrapper.ShowAd("""{"placementId":""}""")

        for (method in listOf("_PreloadAdFailed", "_ShowAdFailed")) {
            val error = JSONObject(unity.awaitMessage(method))
            assertEquals(error.toString(), "INVALID_ARGUMENTS", error.getString("error"))
            assertTrue(error.toString(), error.toString().contains("placementId"))
        }
    }

    @Test
    fun adsBeforeLoginAskForALogin() {
        ComboSDKAndroidWrapper.PreloadAd("""{"placementId":"reward-5"}""")
        ComboSDKAndroidWrapper.ShowAd("""{"placementId":"reward-5"}""")

        for (method in listOf("_PreloadAdFailed", "_ShowAdFailed")) {
            val error = unity.awaitMessage(method)
            assertTrue(error, error.contains("Log in first"))
        }
    }

    @Test
    fun aLoginReachesSolarEngineAsARegisterAndALogin() {
        logIn()

        assertEquals(IdPManager.user!!.comboId, solar.accountId)
        val events = solar.trackedEvents.drop(eventsBefore)
        assertTrue(events.toString(), events.any { it is SERegisterEventModel && it.regType == "privetec_account" })
        assertTrue(events.toString(), events.any { it is SELoginEventModel && it.loginType == "privetec_account" })
    }

    @Test
    fun promoPseudoPurchaseReachesSolarEngineWithItsAmount() {
        ComboSDKAndroidWrapper.PromoPseudoPurchase("""{"amount":648}""")

        val purchase = solar.trackedEvents.drop(eventsBefore).filterIsInstance<SEPurchaseEventModel>().last()
        assertEquals(648.0, purchase.payAmount, 0.0)
        assertEquals("CNY", purchase.currencyType)
    }

    /** Logs in as a player does: a phone number and its password on the account module's login screen. */
    private fun logIn() {
        unity.backend.setPassword(MOBILE, PASSWORD)
        ComboSDKAndroidWrapper.Login()
        val screen = Robolectric.buildActivity(PrivetecAccountActivity::class.java, awaitStartedIntent()).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        // The account of an earlier test is offered first (the module remembers it): take another account.
        screen.findViewById<View>(R.id.privetec_account_token_login_fragment_tv_other_account)?.performClick()
        looper.idle()
        screen.findViewById<EditText>(R.id.privetec_account_perl_et_content).setText(MOBILE)
        screen.findViewById<View>(R.id.privetec_account_login_fragment_tv_login_password).performClick()
        screen.findViewById<EditText>(R.id.privetec_account_ssrl_et_pwd).setText(PASSWORD)
        Thread.sleep(500) // the screens drop a tap within 300 ms of the last, the login button within 500 ms of Setup
        screen.findViewById<View>(R.id.privetec_account_login_fragment_iv_protocol).performClick()
        screen.findViewById<View>(R.id.privetec_account_login_fragment_btn_login).performClick()
        // The welcome dialog reports the login when its 3-second count ends.
        awaitWithClock { unity.messages.any { it.first == "_LoginSucceed" } }
    }

    private fun awaitStartedIntent() = shadowOf(unity.activity.get()).let { main ->
        var intent: android.content.Intent? = null
        awaitWithClock { main.nextStartedActivity?.also { intent = it } != null }
        intent!!
    }

    /** The adToken of the first REWARDED answer. */
    private fun awaitRewardToken(): String {
        awaitWithClock { "REWARDED" in shownStates() }
        return unity.messages.filter { it.first == "_ShowAdSucceed" }.map { JSONObject(it.second) }
            .first { it.getString("status") == "REWARDED" }.getString("token")
    }

    private fun shownStates() =
        unity.messages.filter { it.first == "_ShowAdSucceed" }.map { JSONObject(it.second).getString("status") }

    /** Runs the main looper, its clock moving, until [done]. */
    private fun awaitWithClock(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out; Unity got ${unity.messages}")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private companion object {
        const val MOBILE = "13800000066"
        const val PASSWORD = "ads-secret-1"
    }
}
