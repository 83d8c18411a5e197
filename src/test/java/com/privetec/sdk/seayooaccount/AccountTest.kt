/*
 * Drives the SDK through ComboSDKAndroidWrapper's static calls, as Unity would, and checks the
 * answers Unity receives, read from unity.messages or through screens.awaitMessage, along with the
 * screens and dialogs Robolectric records. Each test starts from no remembered account and closes
 * the host afterwards. The helpers loggedIn and loggedInWithPlayTimeLeft run setup and then a code
 * login. Every unity.open of a screen follows the wrapper call that starts it. The anti-addiction
 * tests advance the paused main looper's clock with idleFor, so the backend's play-time limit runs
 * out without real waiting.
 */
package com.privetec.sdk.seayooaccount

import android.widget.ListView
import android.widget.TextView
import com.privetec.sdk.ComboSDKAndroidWrapper
import com.privetec.sdk.UnityHost
import com.privetec.sdk.combo.manager.IdPManager
import com.privetec.sdk.combo.model.account.GuestCredential
import com.privetec.sdk.combo.utils.checkIdentityExists
import com.privetec.sdk.combo.view.FangchenmiAlertDialog
import com.privetec.sdk.combo.view.WebContentActivity
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.seayooaccount.view.PrivetecAccountActivity
import com.privetec.sdk.seayooaccount.widget.DeleteAccountTipDialog
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.net.URL
import java.time.Duration

/** What Unity asks of the Privetec account once a player is logged in. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own host and screens.
     * Remembered accounts are still cleared in setUp, because the login screens offer them to
     * later logins.
     */
    private val unity = UnityHost()
    private val screens = AccountScreens(unity)
    private val mobile = "13900139000"

    @Before
    fun setUp() {
        screens.forgetAccounts()
    }

    @After
    fun tearDown() {
        unity.close()
    }

    @Test
    fun loginInfoAndUserIdNameTheLoggedInPlayer() {
        val login = loggedIn()

        // Comparing the serialised forms checks every field of GetLoginInfo's result against the
        // loginInfo Unity was sent, not only the ids.
        assertEquals(login.toString(), JSONObject(ComboSDKAndroidWrapper.GetLoginInfo()).toString())
        assertEquals(IdPManager.user!!.externalId, ComboSDKAndroidWrapper.GetUserId()) // the Privetec user id it signed in with
    }

    @Test
    fun logoutReportsThePlayerAndForgetsTheLogin() {
        val comboId = loggedIn().getString("comboId")

        ComboSDKAndroidWrapper.Logout()

        // The logout message must carry the comboId of the login it ends.
        assertTrue(screens.awaitMessage("_LogoutSucceed").contains(comboId))
        // After logout, GetLoginInfo answers the JSON literal null as a string, while GetUserId
        // answers an empty string.
        assertEquals("null", ComboSDKAndroidWrapper.GetLoginInfo())
        assertEquals("", ComboSDKAndroidWrapper.GetUserId())
    }

    @Test
    fun thePlayerIsKickedOutWhenTheAntiAddictionTimeRunsOut() {
        loggedInWithPlayTimeLeft()

        // idleFor runs the main looper tasks that fall due within 60 s, which uses up all the play
        // time when fangchenmiTtl is 60.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertTrue(unity.messages.none { it.first == "_KickOutSucceed" }) // the player is told first
        knowFangchenmiDialog()

        // The kick-out is reported only once the player has acknowledged the dialog.
        screens.awaitMessage("_KickOutSucceed")
    }

    @Test
    fun aSecondLoginCountsTheAntiAddictionTimeAgainFromItself() {
        loggedInWithPlayTimeLeft()
        // After 40 s, 20 s of the first login's 60 s remain.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(40))

        unity.messages.clear()
        ComboSDKAndroidWrapper.Login()
        unity.open(PrivetecAccountActivity::class.java) // the remembered account logs in again by itself
        knowFangchenmiDialog()
        screens.awaitMessage("_LoginSucceed")
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)) // past the first login's 60 s

        // The clock is now 70 s after the first login but only 30 s after the second. A kick-out
        // timed from the first login would have shown a newer Fangchenmi dialog, which
        // getLatestDialog would return still showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing) // no kick-out yet
    }

    @Test
    fun theAccountWebPagesOpenForTheLoggedInPlayer() {
        loggedIn()

        ComboSDKAndroidWrapper.ManageAccount()
        // Each page must show the logged-in mobile right after its heading, so each one is built
        // for this player.
        assertTrue(openedPage().contains("<h1>Manage account</h1>$mobile"))
        ComboSDKAndroidWrapper.ChangePassword()
        assertTrue(openedPage().contains("<h1>Change password</h1>$mobile"))
        ComboSDKAndroidWrapper.DeleteAccount()
        assertTrue(openedPage().contains("<h1>Delete account</h1>$mobile"))
    }

    @Test
    fun resetGuestFindsNoGuestToReset() {
        unity.setup()
        assertFalse(ComboSDKAndroidWrapper.ResetGuest()) // only the Privetec account is loaded, it keeps no guest
    }

    @Test
    fun aChannelIdentityLinkedToAnAccountLogsInAsThatAccount() {
        val guest = GuestCredential("guest-1", "guest-secret")
        // Debug logging is turned on before setup, so the whole login, including the linked
        // credential, reaches the log checked at the end.
        unity.debugLog()
        unity.setup()
        unity.messages.clear()
        ComboSDKAndroidWrapper.Login()
        unity.nextStarted() // the Privetec login screen, left for the channel's own login
        // A channel's module logged in with an identity the server does not know yet: the player links it to an account.
        Bus.checkIdentityExists(guest, guest.guestId)
        val screen = unity.open(PrivetecAccountActivity::class.java)
        val code = screens.requestCode(screen, mobile)
        // Typing the full code sends the login; no button is tapped.
        screens.type(screen.findViewById(R.id.privetec_account_ssrl_et_sms_code), code)
        val account = JSONObject(screens.awaitMessage("_LoginSucceed")).getJSONObject("loginInfo")

        unity.messages.clear()
        ComboSDKAndroidWrapper.Login()
        unity.nextStarted()
        // This time no code is entered: the identity alone must log in, as the account linked
        // above.
        Bus.checkIdentityExists(guest, guest.guestId)
        val channel = JSONObject(screens.awaitMessage("_LoginSucceed")).getJSONObject("loginInfo")

        assertEquals(account.getString("comboId"), channel.getString("comboId"))
        assertFalse(unity.log().contains("guest-secret")) // the linked credential stays out of the debug log
    }

    @Test
    fun aRememberedAccountCanBeDeletedFromTheList() {
        loggedIn()
        ComboSDKAndroidWrapper.Logout()
        screens.awaitMessage("_LogoutSucceed")
        ComboSDKAndroidWrapper.Login()
        val screen = unity.open(PrivetecAccountActivity::class.java)

        screens.tap(screen.findViewById(R.id.privetec_account_token_login_fragment_rl_phone))
        // Waits for the popup that the phone row opens, and takes the history list inside it.
        val list = unity.until {
            shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.contentView
                ?.findViewById<ListView>(R.id.privetec_account_lv_history_accounts)
        }
        // The first row is built straight from the adapter, so the test reads and taps the row
        // view the adapter fills without laying out the list.
        val row = list.adapter.getView(0, null, list)
        assertEquals(mobile, row.findViewById<TextView>(R.id.privetec_account_history_account_options_item_tv_phone).text)
        screens.tap(row.findViewById(R.id.privetec_account_ssrl_iv_delete))
        // Confirming in the tip dialog is what deletes the account.
        screens.tap(screens.dialog(DeleteAccountTipDialog::class.java).findViewById(R.id.privetec_account_delete_account_tip_dialog_btn_confirm))

        unity.until { screen.findViewById<TextView>(R.id.privetec_account_perl_et_content) } // the code login, with no account left
        // A fresh Login must also open on the code login, so the deletion outlasts the screen it
        // was made on.
        ComboSDKAndroidWrapper.Login()
        unity.open(PrivetecAccountActivity::class.java)
            .let { unity.until { it.findViewById<TextView>(R.id.privetec_account_perl_et_content) } }
    }

    /** Setup and a code login; returns the login info Unity got. */
    private fun loggedIn(): JSONObject {
        unity.setup()
        return JSONObject(screens.loginWithCode(mobile)).getJSONObject("loginInfo")
    }

    /** Setup and a code login of a player with 60 s of play time left. */
    private fun loggedInWithPlayTimeLeft() {
        // This is set before setup, so the login below gets 60 s of play time.
        unity.backend.fangchenmiTtl = 60
        unity.setup()
        ComboSDKAndroidWrapper.Login()
        screens.enterCode(unity.open(PrivetecAccountActivity::class.java), mobile)
        knowFangchenmiDialog() // the time left, told before the login ends
        screens.awaitMessage("_LoginSucceed")
    }

    private fun knowFangchenmiDialog() =
        screens.tap(screens.dialog(FangchenmiAlertDialog::class.java).findViewById(com.privetec.sdk.R.id.combo_fangchenmi_btn_know))

    /** The web page the SDK opened, as its web view loads it. */
    private fun openedPage(): String {
        val page = unity.open(WebContentActivity::class.java)
        val url = shadowOf(page.findViewById<android.webkit.WebView>(com.privetec.sdk.R.id.webView)).lastLoadedUrl
        // readText fetches the page again over HTTP, so the assertions see what the server serves
        // for that URL.
        return URL(url).readText()
    }
}
