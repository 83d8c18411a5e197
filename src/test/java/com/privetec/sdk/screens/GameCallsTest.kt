/*
 * Checks the Unity-facing calls of ComboSDKAndroidWrapper that have no screen of their own. Quit
 * and update reach an IdP module registered in IdPManager.idPMap, role reports are parsed from
 * JSON into RoleInfo, and feature flags and info getters answer from the loaded configuration and
 * the served parameters. The foldable bridge reads UnityPlayer.currentActivity. A UnityHost
 * records what the SDK sends back to Unity, awaitMessage waits for a given method name, and the
 * host is closed after every test.
 */
package com.privetec.sdk.screens

import android.app.Activity
import android.content.Context
import android.hardware.SensorManager
import com.privetec.foldablelib.UnityFoldableBridge
import com.privetec.sdk.ComboSDKAndroidWrapper
import com.privetec.sdk.UnityHost
import com.privetec.sdk.api.utils.ComboUtils
import com.privetec.sdk.combo.interfaces.IIdP
import com.privetec.sdk.combo.manager.IdPManager
import com.privetec.sdk.combo.model.Module
import com.privetec.sdk.combo.model.RoleInfo
import com.privetec.sdk.combo.model.UpdateGameOptions
import com.privetec.sdk.combo.utils.quitSuccess
import com.privetec.sdk.combo.utils.updateGameSuccess
import com.privetec.sdk.core.bus.Bus
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

/** The remaining calls Unity makes: quit, update, role reports, features, the info getters, the foldable bridge. */
@RunWith(RobolectricTestRunner::class)
class GameCallsTest {

    private val unity = UnityHost()

    /** A channel's IdP module (a store's own account SDK) that has a quit dialog and an updater. */
    private class ChannelIdP : IIdP {
        // Records which entry points ran, in order, so a test can compare the whole list.
        val calls = mutableListOf<String>()
        // Both create and enter-game reports land here, so two reports of one role give two equal
        // entries.
        val roles = mutableListOf<RoleInfo>()
        override val version = "1.0.0"
        override fun login(activity: Activity) {}
        override fun quit(activity: Activity) {
            calls += "quit"
            Bus.quitSuccess() // the player confirmed the channel's quit dialog
        }
        override fun updateGame(activity: Activity, options: UpdateGameOptions) {
            // Bus.updateGameSuccess reports success on the SDK's bus, which the test then sees
            // reach Unity as _UpdateGameSucceed.
            calls += "updateGame"
            Bus.updateGameSuccess()
        }
        override fun reportCreateRole(roleInfo: RoleInfo) { roles += roleInfo }
        override fun reportEnterGame(roleInfo: RoleInfo) { roles += roleInfo }
    }

    /**
     * Registering under the Module.XIAOMI key makes this the module the wrapper's calls reach; a
     * later load replaces the entry for that key.
     */
    private fun loadChannelIdP() = ChannelIdP().also { IdPManager.idPMap[Module.XIAOMI] = it }

    @After
    fun tearDown() {
        unity.close()
    }

    @Test
    fun quitReachesTheIdPModulesAndAnswersWhatTheyReport() {
        val channel = loadChannelIdP()

        unity.guarded { ComboSDKAndroidWrapper.Quit() }

        unity.awaitMessage("_QuitSucceed")
        assertEquals(listOf("quit"), channel.calls)
    }

    @Test
    fun updateGameReachesTheIdPModulesAndAnswersWhatTheyReport() {
        val channel = loadChannelIdP()

        ComboSDKAndroidWrapper.UpdateGame("{}")

        unity.awaitMessage("_UpdateGameSucceed")
        assertEquals(listOf("updateGame"), channel.calls)
    }

    @Test
    fun roleReportsHandTheRoleToTheIdPModules() {
        val channel = loadChannelIdP()
        val role = """{"roleId":"r-7","roleName":"Ann","roleLevel":12,"roleCreateTime":1700000000,"serverId":"s1","serverName":"East"}"""

        ComboSDKAndroidWrapper.ReportCreateRole(role)
        ComboSDKAndroidWrapper.ReportEnterGame(role)

        // The expected RoleInfo takes the JSON's six values in the same order, with the create
        // time as a Long.
        val expected = RoleInfo("r-7", "Ann", 12, 1700000000L, "s1", "East")
        // Two equal entries, one from each report.
        assertEquals(listOf(expected, expected), channel.roles)
    }

    @Test
    fun isFeatureAvailableAnswersForTheLoadedModules() {
        unity.setup()

        // Indexes 0 through 5 are asked in order, so each list position is the feature index.
        val available = (0..5).map { ComboSDKAndroidWrapper.IsFeatureAvailable(it) }

        // update, quit: no loaded module; product quantity: the store; account, support: the account module.
        assertEquals(listOf(false, false, true, true, true, false), available)
    }

    @Test
    fun theAccountFeaturesFollowTheParameters() {
        // Both parameters are set before setup so the account module reads them when it loads:
        // disabling its SDK API turns off feature 3 and an empty support URL turns off feature 4.
        unity.backend.parameterOverrides["privetec_account_disable_sdk_api"] = "true"
        unity.backend.parameterOverrides["privetec_account_support_url"] = ""
        unity.setup()

        assertFalse(ComboSDKAndroidWrapper.IsFeatureAvailable(3))
        assertFalse(ComboSDKAndroidWrapper.IsFeatureAvailable(4))
    }

    @Test
    fun theInfoGettersAnswerFromTheConfigurationAndTheServedParameters() {
        unity.setup()

        assertEquals("privetec", ComboSDKAndroidWrapper.GetDistro())
        assertEquals("", ComboSDKAndroidWrapper.GetVariant())
        assertEquals("", ComboSDKAndroidWrapper.GetSubvariant())
        assertTrue(ComboSDKAndroidWrapper.GetDeviceId().isNotEmpty())
        // GetParameters returns the parameters as one JSON object string.
        val parameters = JSONObject(ComboSDKAndroidWrapper.GetParameters())
        assertEquals("demo-game EULA", parameters.getString("game_eula_title")) // served over the configured one
        // The served value is the boolean false, not the string "false", so get compares it
        // against a Boolean.
        assertEquals(false, parameters.get("sdk_localhost_http_server_enabled"))
    }

    @Test
    fun comboUtilsReadsAJsonListAsTheGamesOwnClass() {
        // fromJson takes the element type from its type argument and returns a list of that class.
        val items = ComboUtils.fromJson<GameItem>("""[{"name":"gems","count":60}]""")

        assertEquals(listOf(GameItem("gems", 60)), items)
    }

    /**
     * A data class, so the list comparison checks name and count.
     */
    private data class GameItem(val name: String, val count: Int)

    @Test
    fun theFoldableBridgeAnswersForUnitysCurrentActivity() {
        val activity = unity.activity.get()
        /**
         * The bridge asks the current activity's package manager for the hinge angle feature and
         * its SensorManager for a sensor of type 36; both are added here.
         */
        shadowOf(activity.packageManager).setSystemFeature("android.hardware.sensor.hinge_angle", true)
        val sensors = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val hinge = ShadowSensor.newInstance(36)
        shadowOf(sensors).addSensor(hinge)
        // The hinge reports its angle once the bridge listens.
        Thread {
            val end = System.currentTimeMillis() + 5_000
            while (shadowOf(sensors).listeners.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(5)
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(hinge, floatArrayOf(179.6f)).build())
        }.apply { isDaemon = true }.start()

        assertTrue(UnityFoldableBridge.isFoldable())
        assertTrue(UnityFoldableBridge.hasHingeAngleFeature())
        assertTrue(UnityFoldableBridge.hasHingeAngleSensor())
        /**
         * A reading of 179.6 comes back as 180, so the angle is rounded to the nearest whole
         * degree, not truncated.
         */
        assertEquals(180, UnityFoldableBridge.getHingeAngleOrMinusOne())

        /**
         * With no current activity there is nothing to ask, so isFoldable turns false and the
         * angle falls back to -1.
         */
        UnityPlayer.currentActivity = null
        assertFalse(UnityFoldableBridge.isFoldable())
        assertEquals(-1, UnityFoldableBridge.getHingeAngleOrMinusOne())
    }
}
