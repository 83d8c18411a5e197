/*
 * Covers the Privetec account module's login paths end to end through ComboSDKAndroidWrapper:
 * code, password, remembered-token and one-tap logins, the real-name, device-grant and activation
 * steps the server can demand, and the failures. Where the server must behave differently, a test
 * configures unity.backend before setup. It then calls Login, opens the PrivetecAccountActivity
 * that Login started, and drives its views by id. Success is judged by the _LoginSucceed message
 * and its loginInfo. Failure is judged by toasts and by the absence of any _Login message.
 * Remembered accounts are cleared before each test, and the SIM number that the one-tap test sets
 * is cleared after each test.
 */
package com.privetec.sdk.seayooaccount

import android.content.ContextWrapper
import android.text.InputType
import android.widget.TextView
import com.privetec.sdk.ComboSDKAndroidWrapper
import com.privetec.sdk.UnityHost
import com.privetec.sdk.combo.view.ActivationCodeDialog
import com.privetec.sdk.combo.view.LoadingDialog
import com.privetec.sdk.seayooaccount.db.privetecAccountDatabase
import com.privetec.sdk.seayooaccount.view.PrivetecAccountActivity
import com.rich.oauth.core.RichAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Login through the Privetec account module, as Unity asks for it. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private val unity = UnityHost()
    private val screens = AccountScreens(unity)
    private val mobile = "13800138000"

    @Before
    fun setUp() {
        screens.forgetAccounts()
    }

    @After
    fun tearDown() {
        // The SIM number is set on RichAuth itself, not on this test instance, so it is cleared
        // here to keep one-tap out of later tests.
        RichAuth.setSimPhoneNumber(null)
        unity.close()
    }

    @Test
    fun setupThenLoginWithTheCodeTheServerSentReportsTheUser() {
        unity.setup()

        val user = JSONObject(screens.loginWithCode(mobile)).getJSONObject("loginInfo")
        // Both values come from the server, so the test checks only that they are present.
        assertTrue(user.getString("comboId").isNotEmpty())
        assertTrue(user.getString("identityToken").isNotEmpty())
    }

    @Test
    fun passwordLoginRefusesAWrongPasswordWithTheServersErrorThenLogsInWithTheRightOne() {
        // This is set before the login screen exists, so the server already knows the password
        // when the login is sent.
        unity.backend.setPassword(mobile, "right-password")
        unity.debugLog()
        unity.setup()
        ComboSDKAndroidWrapper.Login()
        val screen = unity.open(PrivetecAccountActivity::class.java)
        // Switches the screen from code login to password login.
        screens.tap(screen.findViewById(R.id.privetec_account_login_fragment_tv_login_password))
        screen.findViewById<TextView>(R.id.privetec_account_perl_et_content).text = mobile
        // Ticks the agreement; without it no login is sent, as
        // withoutTheAgreementTickedNoLoginIsSentUntilItIs shows.
        screens.tap(screen.findViewById(R.id.privetec_account_login_fragment_iv_protocol))
        val password = screen.findViewById<TextView>(R.id.privetec_account_ssrl_et_pwd)
        val login = screen.findViewById<TextView>(R.id.privetec_account_login_fragment_btn_login)

        password.text = "wrong-password"
        screens.tap(login)
        // takeIf turns any other toast text into null, so only the server's own error text counts
        // as found.
        unity.until { ShadowToast.getTextOfLatestToast()?.takeIf { it == "wrong mobile or password" } }
        password.text = "right-password"
        screens.tap(screen.findViewById(R.id.privetec_account_ssrl_iv_revealing)) // the eye shows it, as text
        assertEquals(InputType.TYPE_CLASS_TEXT, password.inputType and InputType.TYPE_MASK_CLASS)
        screens.tap(login)

        assertTrue(screens.awaitMessage("_LoginSucceed").contains("comboId"))
        assertFalse(unity.log().let { it.contains("right-password") || it.contains("wrong-password") }) // nor in the debug log
    }

    @Test
    fun aSecondLoginOffersTheRememberedAccount() {
        unity.setup()
        val first = JSONObject(screens.loginWithCode(mobile)).getJSONObject("loginInfo")
        ComboSDKAndroidWrapper.Logout()
        screens.awaitMessage("_LogoutSucceed")

        unity.messages.clear()
        ComboSDKAndroidWrapper.Login()
        val screen = unity.open(PrivetecAccountActivity::class.java)
        // The screen for a remembered account shows its mobile, and entering the game uses the
        // token it kept, with no code.
        assertEquals(mobile, screen.findViewById<TextView>(R.id.privetec_account_token_login_fragment_tv_phone).text)
        screens.tap(screen.findViewById(R.id.privetec_account_token_login_fragment_btn_enter_game))

        val second = JSONObject(screens.awaitMessage("_LoginSucceed")).getJSONObject("loginInfo")
        // The comboId is the same, so the token login reached the account made by the first login.
        assertEquals(first.getString("comboId"), second.getString("comboId"))
    }

    @Test
    fun theRealNameScreenComesWhenTheServerAsksForIt() {
        // This is set before setup. The login is held at a real-name step until the form is
        // submitted.
        unity.backend.requireRealName(mobile)
        unity.setup()
        ComboSDKAndroidWrapper.Login()
        val screen = unity.open(PrivetecAccountActivity::class.java)
        screens.enterCode(screen, mobile)

        val name = unity.until { screen.findViewById<TextView>(R.id.privetec_account_real_name_fragment_et_name) }
        name.text = "张三"
        screen.findViewById<TextView>(R.id.privetec_account_real_name_fragment_et_number).text = "11010119900307001X"
        // Nothing reaches Unity while the real-name form is open.
        assertTrue(unity.messages.none { it.first == "_LoginSucceed" })
        screens.tap(screen.findViewById(R.id.privetec_account_real_name_fragment_btn_submit))

        assertTrue(screens.awaitMessage("_LoginSucceed").contains("comboId"))
    }

    @Test
    fun theDeviceGrantScreenComesWhenTheServerAsksForIt() {
        unity.backend.requireDeviceGrant(mobile)
        unity.setup()
        ComboSDKAndroidWrapper.Login()
        val screen = unity.open(PrivetecAccountActivity::class.java)
        screens.enterCode(screen, mobile)

        val shownMobile = unity.until { screen.findViewById<TextView>(R.id.privetec_account_grant_device_fragment_tv_mobile) }
        assertEquals(mobile, shownMobile.text.toString())
        // The device grant needs its own code, which is sent to the shown mobile on request.
        screens.tap(screen.findViewById(R.id.privetec_account_ssrl_tv_get_sms_code))
        // The code is read from the backend once it has sent one.
        val code = unity.until { unity.backend.lastOtp(mobile) }
        screens.type(screen.findViewById(R.id.privetec_account_ssrl_et_sms_code), code)

        assertTrue(screens.awaitMessage("_LoginSucceed").contains("comboId"))
    }

    @Test
    fun anActivationCodeTheServerRefusesKeepsTheDialogAndCancelGoesBackToLogin() {
        // With this flag set, the login ends in an activation-code dialog instead of
        // _LoginSucceed.
        unity.backend.activationRequired = true
        unity.setup()
        ComboSDKAndroidWrapper.Login()
        screens.enterCode(unity.open(PrivetecAccountActivity::class.java), mobile)

        val dialog = screens.dialog(ActivationCodeDialog::class.java)
        // The code's value does not matter: the server refuses it.
        dialog.findViewById<TextView>(R.id.combo_activation_et_code).text = "ANY-CODE"
        screens.tap(dialog.findViewById(R.id.combo_activation_btn_confirm))
        unity.until { ShadowToast.getTextOfLatestToast()?.takeIf { it == "wrong activation code" } }
        // A refused code leaves the dialog open for another try.
        assertTrue(dialog.isShowing)
        screens.tap(dialog.findViewById(R.id.combo_activation_btn_cancel))

        assertFalse(dialog.isShowing)
        unity.open(PrivetecAccountActivity::class.java)
        // Cancelling goes back to the login screen without logging in. The message list is the
        // failure text, so a stray login is printed.
        assertTrue(unity.messages.toString(), unity.messages.none { it.first == "_LoginSucceed" })
    }

    @Test
    fun oneTapLoginWhenTheCarrierKnowsThePhonesNumber() {
        unity.backend.parameterOverrides += mapOf(
            "privetec_account_nvs_enabled" to "true",
            "privetec_account_nvs_app_id" to "nvs-app",
            "privetec_account_nvs_provider" to "tencent_cloud",
        )
        // The SIM reports the same mobile as the code login below, so the carrier's one-tap
        // resolves to that account.
        RichAuth.setSimPhoneNumber(mobile)
        unity.setup()
        // The game's first start: the module started before the parameters enabled one-tap, so the code screen shows.
        val first = JSONObject(screens.loginWithCode(mobile)).getJSONObject("loginInfo")
        ComboSDKAndroidWrapper.Logout() // pre-logs in with the carrier
        screens.awaitMessage("_LogoutSucceed")

        unity.messages.clear()
        ComboSDKAndroidWrapper.Login()
        val screen = unity.open(PrivetecAccountActivity::class.java) // the remembered account...
        screens.tap(screen.findViewById(R.id.privetec_account_token_login_fragment_tv_other_account)) // ...or another: one-tap

        val second = JSONObject(screens.awaitMessage("_LoginSucceed")).getJSONObject("loginInfo")
        assertEquals(first.getString("comboId"), second.getString("comboId")) // the SIM's number is that account's
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity) // no other login screen

        ComboSDKAndroidWrapper.Logout() // the first login screen is gone; the next one-tap loads on its own screen
        screens.awaitMessage("_LogoutSucceed")
        unity.messages.clear()
        // Counts the dialogs shown so far, so only those shown during the third login are checked.
        val shown = ShadowDialog.getShownDialogs().size
        ComboSDKAndroidWrapper.Login()
        val third = unity.open(PrivetecAccountActivity::class.java)
        screens.tap(third.findViewById(R.id.privetec_account_token_login_fragment_tv_other_account))
        screens.awaitMessage("_LoginSucceed")
        val loading = ShadowDialog.getShownDialogs().drop(shown).filterIsInstance<LoadingDialog>()
        // Each LoadingDialog's context is unwrapped to the activity it wraps. Every dialog that
        // belongs to an account screen must belong to the third screen, and at least one must,
        // since the set has to equal {third}.
        assertEquals(setOf(third), loading.map { (it.context as ContextWrapper).baseContext }.filterIsInstance<PrivetecAccountActivity>().toSet())
    }

    @Test
    fun aRememberedAccountWhoseTokenNoLongerWorksIsForgottenAndEnterLogsInTheOneShown() {
        // A second mobile, so that two accounts are remembered.
        val other = "13700137000"
        unity.setup()
        val first = JSONObject(screens.loginWithCode(other)).getJSONObject("loginInfo")
        ComboSDKAndroidWrapper.Logout()
        screens.awaitMessage("_LogoutSucceed")
        ComboSDKAndroidWrapper.Login()
        val screen = unity.open(PrivetecAccountActivity::class.java)
        // Switches to another account and logs in mobile with a code, so both accounts are
        // remembered, with mobile as the later login.
        screens.tap(screen.findViewById(R.id.privetec_account_token_login_fragment_tv_other_account))
        screens.enterCode(screen, mobile)
        screens.awaitMessage("_LoginSucceed")
        ComboSDKAndroidWrapper.Logout()
        screens.awaitMessage("_LogoutSucceed")
        // runBlocking waits for the update to finish before the next Login reads the remembered
        // accounts.
        runBlocking(Dispatchers.IO) { // the server no longer takes the token this phone keeps for mobile
            val dao = privetecAccountDatabase(RuntimeEnvironment.getApplication()).historyAccountDao()
            // first throws if mobile was not remembered. The token is replaced with one the server
            // refuses.
            dao.update(dao.getAllInfo().first { it.mobile == mobile }.apply { token = "expired" })
        }

        unity.messages.clear()
        ComboSDKAndroidWrapper.Login()
        val again = unity.open(PrivetecAccountActivity::class.java)
        // Entering with the refused token falls back to the code login, which shows a back button.
        screens.tap(again.findViewById(R.id.privetec_account_token_login_fragment_btn_enter_game))
        screens.tap(unity.until { again.findViewById(R.id.privetec_account_login_fragment_iv_back) }) // back from the code login
        // Back on the token screen, the account shown is other, so the account with the refused
        // token was forgotten.
        assertEquals(other, again.findViewById<TextView>(R.id.privetec_account_token_login_fragment_tv_phone).text.toString())
        screens.tap(again.findViewById(R.id.privetec_account_token_login_fragment_btn_enter_game))

        val login = JSONObject(screens.awaitMessage("_LoginSucceed")).getJSONObject("loginInfo")
        // Entering now logs in the account of the first login.
        assertEquals(first.getString("comboId"), login.getString("comboId"))
    }

    // region error paths

    @Test
    fun aWrongCodeShowsTheServersErrorAndLogsNoOneIn() {
        unity.setup()
        ComboSDKAndroidWrapper.Login()
        val screen = unity.open(PrivetecAccountActivity::class.java)
        screens.requestCode(screen, mobile)
        screens.tap(screen.findViewById(R.id.privetec_account_login_fragment_iv_protocol))
        // The code request's toast came last. Without waiting TOAST_GAP, the error toast would be
        // dropped and never seen.
        Thread.sleep(TOAST_GAP)
        // 000000 is not the code the server sent.
        screens.type(screen.findViewById(R.id.privetec_account_ssrl_et_sms_code), "000000")

        unity.until { ShadowToast.getTextOfLatestToast()?.takeIf { it == "wrong or used code" } }
        // idle lets any queued work finish before checking that no login message followed.
        screens.idle()
        assertTrue(unity.messages.toString(), unity.messages.none { it.first.startsWith("_Login") })
        // The login screen stays open for another try.
        assertFalse(screen.isFinishing)
    }

    @Test
    fun withoutTheAgreementTickedNoLoginIsSentUntilItIs() {
        unity.setup()
        ComboSDKAndroidWrapper.Login()
        val screen = unity.open(PrivetecAccountActivity::class.java)
        val code = screens.requestCode(screen, mobile)
        val codeField = screen.findViewById<TextView>(R.id.privetec_account_ssrl_et_sms_code)
        // This is typed before the agreement is ticked.
        screens.type(codeField, code)
        assertEquals(code, unity.backend.lastOtp(mobile)) // not sent

        screens.tap(screen.findViewById(R.id.privetec_account_login_fragment_iv_protocol))
        // The field is cleared so that the whole code is typed again, now with the agreement
        // ticked.
        codeField.text = ""
        screens.type(codeField, code)
        assertTrue(screens.awaitMessage("_LoginSucceed").contains("comboId"))
    }

    @Test
    fun whenTheServerCannotBeReachedTheScreenSaysSoAndLogsNoOneIn() {
        unity.setup()
        ComboSDKAndroidWrapper.Login()
        val screen = unity.open(PrivetecAccountActivity::class.java)
        val code = screens.requestCode(screen, mobile)
        screens.tap(screen.findViewById(R.id.privetec_account_login_fragment_iv_protocol))
        // The code was requested while the server was running, so only the login itself finds the
        // server unreachable.
        unity.backend.stop()
        Thread.sleep(TOAST_GAP)
        screens.type(screen.findViewById(R.id.privetec_account_ssrl_et_sms_code), code)

        unity.until { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Network error, check your connection" } }
        assertTrue(unity.messages.none { it.first.startsWith("_Login") })
    }

    // endregion

    private companion object {
        /** The screens drop a toast that comes within 2 s of the last one (here "Verification code sent"). */
        const val TOAST_GAP = 2000L
    }
}
