/*
 * Runs purchases through ComboSDKAndroidWrapper.Purchase with order tokens that unity.backend
 * creates. It then drives the PrivetecStoreActivity the call starts by tapping its views by
 * resource name. Each outcome is read from the single _PurchaseSucceed or _PurchaseFailed message
 * Unity receives, and from whether the cashier finished. The click helper idles the main looper
 * after each tap, so the work the tap posts has run. For the Alipay case, offline routes every
 * non-local connection to a refused port.
 */
package com.privetec.sdk.seayoostore

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.privetec.sdk.ComboSDKAndroidWrapper
import com.privetec.sdk.UnityHost
import com.privetec.sdk.seayoostore.view.PrivetecStoreActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.SocketAddress
import java.net.URI
import java.time.Duration

/** `Purchase` through the wrapper, as Unity calls it, paid in the Privetec store's cashier. No user is logged in: a purchase needs none. */
@RunWith(RobolectricTestRunner::class)
class PurchaseTest {

    private val unity = UnityHost()

    @After
    fun tearDown() {
        unity.close()
    }

    @Test
    fun purchaseOpensTheCashierWithTheOrderAndAPaidSandboxOrderSucceeds() {
        val token = unity.backend.createOrder("gem", "Gems", 1999, quantity = 2, paymentMethods = listOf("privetec_sandbox"))
        val cashier = openCashier(token)
        // 1999 is shown as 19.99 with quantity 2, so the amount is the order's total in
        // hundredths, not a unit price.
        assertEquals("Gems * 2", cashier.text("privetec_payment_tv_product_des"))
        assertEquals("\uFFE5 19.99", cashier.text("privetec_payment_tv_product_total_price"))

        cashier.click("privetec_payment_tv_sandbox")
        // The order is marked paid before confirming, so the check made on confirm finds it paid.
        // anUnpaidSandboxOrderAnswersPending skips this step.
        unity.backend.markPaid(token)
        cashier.click("privetec_payment_tv_confirm")

        // The success answer is exactly the order id, as JSON.
        assertEquals("""{"orderId":"${unity.backend.orders.getValue(token).orderId}"}""", unity.awaitMessage("_PurchaseSucceed"))
        assertTrue(cashier.isFinishing)
    }

    @Test
    fun closingTheCashierAnswersTheCancelFailure() {
        val cashier = openCashier(unity.backend.createOrder("gem", "Gems", 1999))
        cashier.click("privetec_payment_iv_close")

        assertTrue(unity.awaitMessage("_PurchaseFailed").contains("\"USER_CANCELLED\""))
        assertTrue(cashier.isFinishing)
    }

    @Test
    fun aPurchaseAfterTheGameActivityWasRecreatedStillGetsItsAnswer() {
        unity.setup()
        unity.activity.recreate() // its destroy unregisters the store manager from the bus
        purchase(unity.backend.createOrder("gem", "Gems", 1999)).click("privetec_payment_iv_close")

        assertTrue(unity.awaitMessage("_PurchaseFailed").contains("\"USER_CANCELLED\""))
    }

    @Test
    fun anUnpaidSandboxOrderAnswersPending() {
        val cashier = openCashier(unity.backend.createOrder("gem", "Gems", 1999, paymentMethods = listOf("privetec_sandbox")))
        cashier.click("privetec_payment_tv_sandbox")
        cashier.click("privetec_payment_tv_confirm")

        val error = unity.awaitMessage("_PurchaseFailed")
        // The failure message is passed as the assertion text, so a mismatch prints it.
        assertTrue(error, error.contains("\"THIRD_PARTY_ERROR\"") && error.contains("thirdPartyCode=pending"))
    }

    @Test
    fun aBadOrderTokenFailsWithTheServersAnswerAndOpensNoCashier() {
        unity.setup()
        // An unknown token: the server's 404 must come back without any cashier screen.
        ComboSDKAndroidWrapper.Purchase("""{"orderToken":"no-such-order"}""")

        val error = unity.awaitMessage("_PurchaseFailed")
        assertTrue(error, error.contains("\"SERVER_ERROR\"") && error.contains("404 order_not_found"))
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun weChatPayWithoutTheWeChatAppToastsAndKeepsTheCashierOpen() {
        val cashier = openCashier(unity.backend.createOrder("gem", "Gems", 1999, paymentMethods = listOf("weixin_app")))
        cashier.click("privetec_payment_ll_weixin")

        assertEquals("WeChat is not installed", unity.until { ShadowToast.getTextOfLatestToast() })
        assertFalse(cashier.isFinishing)
        // Only setup has answered, so a missing WeChat app ends no purchase.
        assertEquals(listOf("_SetupSucceed"), unity.messages.map { it.first })
    }

    @Test
    fun alipayWithoutTheAlipayAppEndsInAlipaysFailure() {
        val cashier = openCashier(unity.backend.createOrder("gem", "Gems", 1999, paymentMethods = listOf("alipay_app_v2")))
        // Alipay answers 5000 "repeated request" to a payment within 3 s of the device's boot.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10))
        offline {
            // Without its app, Alipay's PayTask asks Alipay's gateway, here unreachable, and answers 4000.
            cashier.click("privetec_payment_ll_zfb")
            // This wait is longer than usual, since the answer comes only after Alipay's request
            // has failed.
            val error = unity.awaitMessage("_PurchaseFailed", timeoutMillis = 30_000)
            assertTrue(error, error.contains("\"THIRD_PARTY_ERROR\"") && error.contains("thirdPartyCode=4000"))
        }
        assertTrue(cashier.isFinishing)
    }

    private fun openCashier(orderToken: String): PrivetecStoreActivity {
        unity.setup()
        return purchase(orderToken)
    }

    /** Calls Purchase and builds the cashier it starts. */
    private fun purchase(orderToken: String): PrivetecStoreActivity {
        ComboSDKAndroidWrapper.Purchase("""{"orderToken":"$orderToken"}""")
        return unity.open(PrivetecStoreActivity::class.java)
    }

    /**
     * Ids are looked up by name at run time. A missing view fails the test with its name rather
     * than giving null.
     */
    private fun Activity.view(name: String): View =
        findViewById(resources.getIdentifier(name, "id", packageName)) ?: throw AssertionError("no view $name")

    private fun Activity.text(name: String) = (view(name) as TextView).text.toString()

    private fun Activity.click(name: String) {
        val view = view(name)
        // A hidden view fails the test, even though performClick would still run its listener.
        assertTrue("$name is not shown", view.isShown)
        view.performClick()
        // Runs what the click posted to the main looper before the test reads the outcome.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Connections leave the machine nowhere (refused), as on a machine without network; the stand-in stays reachable. */
    private fun offline(block: () -> Unit) {
        // Binding port 0 takes a free port, and use closes it at once, so no one listens on the
        // port and connections to it are refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        val default = ProxySelector.getDefault()
        // Replaces the JVM-wide default selector. Connections that consult it go to local hosts
        // directly and to everywhere else through a proxy at the closed port.
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> =
                if (uri.host == "127.0.0.1" || uri.host == "localhost") listOf(Proxy.NO_PROXY)
                else listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", closedPort)))

            // A failed connection needs no handling here; it reaches the caller as its own error.
            override fun connectFailed(uri: URI, address: SocketAddress, e: IOException) {}
        })
        try {
            block()
        } finally {
            // The selector is restored even when block throws, so later tests reach the network
            // again.
            ProxySelector.setDefault(default)
        }
    }
}
