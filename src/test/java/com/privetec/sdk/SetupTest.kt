/*
 * Checks the SDK's Setup through the Unity wrapper. It covers a successful setup, setup failures
 * from a bad game id or an unreachable backend, and calls made during setup that wait for it to
 * end. It also checks that main-activity lifecycle events reach loaded modules. Each test builds a
 * UnityHost, which launches the main activity and backend, and closes it afterwards.
 */
package com.privetec.sdk

import com.privetec.sdk.combo.interfaces.ILifeCycle
import com.privetec.sdk.combo.manager.LifeCycleManager
import com.privetec.sdk.combo.model.Module
import android.app.Activity
import android.os.Bundle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket
import java.util.EnumMap

@RunWith(RobolectricTestRunner::class)
class SetupTest {

    /**
     * Built before each test, so every test starts with the main activity running and a backend
     * listening.
     */
    private val unity = UnityHost()

    @After
    fun tearDown() {
        unity.close()
    }

    @Test
    fun setupOnTheFirstLaunchInitializesSolarEngineWithTheKeyOfComboSdkJson() {
        unity.setup()

        // Keeps only the SolarEngine log lines that start with "initialize", to count
        // initializations.
        val initialize = ShadowLog.getLogsForTag("SolarEngine").map { it.msg }.filter { it.startsWith("initialize") }
        // Exactly one initialize line must carry the configured appKey and end with code = 0. A
        // second initialization, or one that failed, breaks the count.
        assertEquals(initialize.toString(), 1, initialize.count { it.contains("appKey = se-demo-game") && it.endsWith("code = 0") })
    }

    @Test
    fun setupWithAnEmptyGameIdFailsNamingIt() {
        // Waits for _SetupFailed instead of _SetupSucceed, and returns its text.
        val error = unity.setup(unity.setupJson(gameId = ""), "_SetupFailed")
        assertTrue(error, error.contains("gameId"))

        // A call made after a failed setup is rejected without waiting, so no request reaches the
        // network.
        ComboSDKAndroidWrapper.PreloadAd("""{"placementId":"p1"}""") // fails at once, fetching nothing
        val queued = unity.awaitMessage("_PreloadAdFailed")
        assertTrue(queued, queued.contains("INITIALIZ", ignoreCase = true))
        // No toast means no network request ran and failed.
        assertNull(ShadowToast.getTextOfLatestToast()) // no network error
    }

    @Test
    fun setupFailsWhenTheBackendIsDownAndQueuedCallsFailWithIt() {
        // ServerSocket(0) binds a free port and use closes it at once, so connections to that port
        // are refused and setup cannot reach a backend.
        val closedPort = ServerSocket(0).use { it.localPort }
        unity.guarded { ComboSDKAndroidWrapper.Setup(unity.setupJson(endpoint = "http://127.0.0.1:$closedPort")) }
        // Made while Setup is still running, so it is queued, and it must fail with Setup's error.
        ComboSDKAndroidWrapper.PreloadAd("""{"placementId":"p1"}""")

        unity.awaitMessage("_SetupFailed")
        val queued = unity.awaitMessage("_PreloadAdFailed")
        assertTrue(queued, queued.contains("INITIALIZ", ignoreCase = true))
    }

    @Test
    fun aCallQueuedBeforeSetupEndsRunsAfterIt() {
        // Setup is left running, not awaited, so the next call lands in the queue.
        unity.guarded { ComboSDKAndroidWrapper.Setup(unity.setupJson()) }
        ComboSDKAndroidWrapper.PreloadAd("""{"placementId":"p1"}""")

        // The parameters arrive, then the queued preload runs and finds no user logged in.
        val queued = unity.awaitMessage("_PreloadAdFailed")
        // The error shows the queued call actually ran after setup, reaching the login check
        // instead of an initialization error.
        assertTrue(queued, queued.contains("Log in first"))
        assertEquals("2.5.2", ComboSDKAndroidWrapper.GetVersion())
    }

    @Test
    fun setupAnswersAfterTheGameActivityIsRecreated() {
        // Recreating the activity destroys the old one first. Setup must still bring
        // _SetupSucceed, so the new activity must put the SDK back on the bus.
        unity.activity.recreate() // its destroy takes the SDK off the bus

        // Passes only if _SetupSucceed arrives before awaitMessage times out.
        unity.setup()
    }

    @Test
    fun theMainActivityLifecycleReachesTheModules() {
        val calls = mutableListOf<String>()
        // Records each lifecycle callback in the order it arrives.
        val module = object : ILifeCycle {
            override fun onCreate(activity: Activity, savedInstanceState: Bundle?) { calls += "create" }
            override fun onResume(activity: Activity) { calls += "resume" }
            override fun onPause(activity: Activity) { calls += "pause" }
            override fun onDestroy(activity: Activity) { calls += "destroy" }
        }
        // Loads this recorder as the only module, under PRIVETEC_ACCOUNT.
        LifeCycleManager.loadModules(EnumMap<Module, ILifeCycle>(Module::class.java).apply { put(Module.PRIVETEC_ACCOUNT, module) })

        val activity = org.robolectric.Robolectric.buildActivity(ComboSDKMainActivity::class.java).setup()
        // The list holds no "stop" because the recorder records none. Pause must come before
        // destroy.
        activity.pause().stop().destroy()

        assertEquals(listOf("create", "resume", "pause", "destroy"), calls)
    }
}
