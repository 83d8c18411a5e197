/*
 * Hooks that mirror Application and Activity callbacks so an adapter can follow the host's
 * lifecycle. Every method has an empty default, so an implementation overrides only the callbacks
 * it needs. Each activity hook receives the Activity that the event belongs to.
 */
package com.privetec.sdk.combo.interfaces

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent

interface ILifeCycle {
    /**
     * In Android's order, this runs before onApplicationCreate, when the base context is attached
     * to the Application.
     */
    fun onApplicationAttachBaseContext(base: Context) {}
    fun onApplicationCreate(application: Application) {}
    fun onCreate(activity: Activity, savedInstanceState: Bundle?) {}
    fun onSaveInstanceState(activity: Activity, outState: Bundle) {}
    fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle) {}
    fun onStart(activity: Activity) {}
    fun onRestart(activity: Activity) {}
    fun onResume(activity: Activity) {}
    fun onPause(activity: Activity) {}
    fun onStop(activity: Activity) {}
    fun onDestroy(activity: Activity) {}

    fun onNewIntent(activity: Activity, intent: Intent?) {}
    fun onConfigurationChanged(activity: Activity, newConfig: Configuration) {}
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {}
    /**
     * permissions and grantResults are parallel arrays matched by index, as in Android's callback.
     */
    fun onRequestPermissionsResult(
        activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
    }

    fun onBackPressed(activity: Activity) {}
    fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean) {}
    /**
     * Returns Unit, so an implementation cannot mark the key event as consumed.
     */
    fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent?) {}
}
