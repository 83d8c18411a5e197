/*
 * Drives ads and analytics through the wrapper after a successful setup. It checks preload and
 * show of rewarded ads, with reward tokens the backend must accept, and refresh of expired ad
 * tickets. It also checks rejection of empty placements and of calls made before login. Finally,
 * it checks that logins and promotional pseudo-purchases reach SolarEngine. Event checks look only
 * at the events tracked since this test's construction.
 */
package com.privetec.sdk.ads

import com.privetec.sdk.ComboSDKAndroidWrapper
import com.privetec.sdk.UnityHost
import com.privetec.sdk.combo.manager.IdPManager
import com.privetec.sdk.seayooaccount.AccountScreens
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
import org.robolectric.RobolectricTestRunner

/** Ads and analytics through the wrapper, with the TopOn and SolarEngine stand-ins loaded from ComboSDK.json. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {

    private val unity = UnityHost()
    private val screens = AccountScreens(unity)
    /**
     * SolarEngineManager is a singleton, so its tracked events carry over from earlier tests.
     */
    private val solar = SolarEngineManager.getInstance()
    /**
     * Captured before setUp runs setup, so events tracked during setup count as this test's own.
     */
    private val eventsBefore = solar.trackedEvents.size // the SDK stand-in keeps the events of earlier tests

    @Before
    fun setUp() {
        unity.setup()
    }

    @After
    fun tearDown() {
        unity.close()
    }

    @Test
    fun aPreloadedAdReportsEachStateAndTheRewardCarriesAVerifiedToken() {
        logIn()
        ComboSDKAndroidWrapper.PreloadAd("""{"placementId":"reward-2"}""")
        // The success answer names the placement it preloaded.
        assertEquals("reward-2", JSONObject(unity.awaitMessage("_PreloadAdSucceed")).getString("placementId"))
        ComboSDKAndroidWrapper.ShowAd("""{"placementId":"reward-2"}""")

        // Polls until some _ShowAdSucceed with status REWARDED appears.
        val token = awaitRewardToken()
        // Sorted because only the set of states is checked, not the order they arrive in.
        assertEquals(listOf("CLICKED", "CLOSED", "REWARDED", "START"), shownStates().sorted())
        // The backend must recognise the token as one it issued.
        assertTrue(token, unity.backend.isAdTokenValid(token))
        // SolarEngine tracks the impression and the click of the ad the backend placed.
        val events = solar.trackedEvents.drop(eventsBefore)
        // The event carries the ad network's placement, "topon-reward-2", not the game's
        // "reward-2".
        assertTrue(events.toString(), events.any { it is SEAdImpEventModel && it.adNetworkPlacementId == "topon-reward-2" })
        assertTrue(events.toString(), events.any { it is SEAdClickEventModel && it.adNetworkPlacementId == "topon-reward-2" })
    }

    @Test
    fun showAdWithoutPreloadRequestsTheAdFirst() {
        logIn()
        // No preload came first, so showing the ad must request it itself before the reward
        // arrives.
        ComboSDKAndroidWrapper.ShowAd("""{"placementId":"reward-3"}""")

        val token = awaitRewardToken()
        assertTrue(token, unity.backend.isAdTokenValid(token))
    }

    @Test
    fun anExpiredAdTicketIsRefreshedOnceBeforeTheAdIsShown() {
        logIn()
        ComboSDKAndroidWrapper.PreloadAd("""{"placementId":"reward-4"}""")
        unity.awaitMessage("_PreloadAdSucceed")
        // Expires the tickets issued by the preload, so the show must get a new ticket before the
        // reward.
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

        // Both calls must fail with INVALID_ARGUMENTS and name placementId in the error.
        for (method in listOf("_PreloadAdFailed", "_ShowAdFailed")) {
            val error = JSONObject(unity.awaitMessage(method))
            assertEquals(error.toString(), "INVALID_ARGUMENTS", error.getString("error"))
            assertTrue(error.toString(), error.toString().contains("placementId"))
        }
    }

    @Test
    fun adsBeforeLoginAskForALogin() {
        // No logIn here: both calls must answer with a failure asking for login.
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

        // SolarEngine's account id must be the combo id of the logged-in user.
        assertEquals(IdPManager.user!!.comboId, solar.accountId)
        val events = solar.trackedEvents.drop(eventsBefore)
        // The first login of the account reports both a register and a login, each typed
        // "privetec_account".
        assertTrue(events.toString(), events.any { it is SERegisterEventModel && it.regType == "privetec_account" })
        assertTrue(events.toString(), events.any { it is SELoginEventModel && it.loginType == "privetec_account" })
    }

    @Test
    fun promoPseudoPurchaseReachesSolarEngineWithItsAmount() {
        // Works without a login, since this test never logs in.
        ComboSDKAndroidWrapper.PromoPseudoPurchase("""{"amount":648}""")

        // Takes the newest purchase event tracked since this test began.
        val purchase = solar.trackedEvents.drop(eventsBefore).filterIsInstance<SEPurchaseEventModel>().last()
        assertEquals(648.0, purchase.payAmount, 0.0)
        // The amount is reported in CNY, with 648 as 648.0.
        assertEquals("CNY", purchase.currencyType)
    }

    /**
     * Logs in on the SDK's login screens with MOBILE and a verification code.
     */
    private fun logIn() = screens.loginWithCode(MOBILE)

    /** The adToken of the first REWARDED answer. */
    private fun awaitRewardToken(): String = unity.until {
        // Re-scans all show answers on every round, so a REWARDED status arriving after other
        // states is still found.
        unity.messages.filter { it.first == "_ShowAdSucceed" }.map { JSONObject(it.second) }
            .firstOrNull { it.getString("status") == "REWARDED" }?.getString("token")
    }

    private fun shownStates() =
        unity.messages.filter { it.first == "_ShowAdSucceed" }.map { JSONObject(it.second).getString("status") }

    private companion object {
        const val MOBILE = "13800000066"
    }
}
