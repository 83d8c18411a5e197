/*
 * Checks that Configuration reads ComboSDK.json from the app's assets into a BuildConfigInfo. It
 * also checks the error Configuration reports when the file is absent. Each test calls the
 * suspending setup under runBlocking and records which callback it invoked.
 */
package com.privetec.sdk.combo

import android.app.Application
import android.content.ContextWrapper
import android.content.res.Resources
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.InitializedError
import com.privetec.sdk.core.utils.ApplicationContextProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConfigurationTest {

    /**
     * The application context is registered as soon as the test is constructed, before any test
     * calls setup.
     */
    private val app: Application = RuntimeEnvironment.getApplication().also {
        ApplicationContextProvider.autoContext = it
    }

    @Test
    fun readsComboSdkJsonFromAssets() {
        var info: Configuration.BuildConfigInfo? = null
        var error: InternalError? = null
        // runBlocking waits for the suspending setup, so the callbacks have run when the
        // assertions start.
        runBlocking { Configuration().setup(app, { info = it }, { error = it }) }

        assertNull(error)
        assertEquals("privetec", info!!.distro)
        // Parameters keep their values as strings, so a JSON false comes back as "false".
        assertEquals("false", info!!.parameters["privetec_account_hide_account_switcher"])
    }

    @Test
    fun reportsItsOwnErrorWhenTheFileIsAbsent() {
        // The framework's assets hold no ComboSDK.json.
        val noAssets = object : ContextWrapper(app) {
            // Resources.getSystem() holds only the framework's assets, so the file lookup fails.
            override fun getAssets() = Resources.getSystem().assets
        }
        var error: InternalError? = null
        // Any call to the success callback throws and fails the test, since no file means no info.
        runBlocking { Configuration().setup(noAssets, { throw AssertionError("no file, no info") }, { error = it }) }

        // Fails with ClassCastException unless the cause is an InitializedError.
        val cause = error!!.cause as InitializedError
        assertEquals(InitializedError.ErrorType.CONFIGURATION_FILE_IS_NOT_EXIST, cause.errorType)
        assertTrue(error!!.errorMsg.isNotEmpty())
    }
}
