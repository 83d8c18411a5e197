/*
 * Forwards every Activity callback it overrides to the singleton from ComboSDK.getInstance(),
 * passing itself as the first argument. In most overrides the framework's super implementation
 * runs first and the SDK call follows, including teardown callbacks such as onPause and onDestroy.
 * Subclass it to get this forwarding without wiring each callback by hand.
 */
package com.privetec.sdk.api.lifecycle

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import com.privetec.sdk.api.ComboSDK

/**
 *
 * 在实现业务 Activity 时需派生自此类，可自动处理相关生命周期回调，也能在一个好的时机由 ComboSDK 正确处理生命周期，能够避免一些问题。
 *
 * 不强制使用此类，你也可以参考本类所实现的生命周期回调函数手动调用 SDK 的生命周期函数。
 *
 * ComboSDK Wrapper Activity, you can use derived-class in your application to automate
 *
 * lifecycle callbacks. If not to use this class, you can manully call SDK api with origin
 *
 * Activity class's callbacks.
 */
open class ComboSDKActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // savedInstanceState is passed through unchanged, so it is null on a fresh launch and
        // holds the saved state after recreation.
        ComboSDK.getInstance().onCreate(this, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        ComboSDK.getInstance().onStart(this)
    }

    override fun onRestart() {
        super.onRestart()
        ComboSDK.getInstance().onRestart(this)
    }

    override fun onResume() {
        super.onResume()
        ComboSDK.getInstance().onResume(this)
    }

    override fun onPause() {
        super.onPause()
        ComboSDK.getInstance().onPause(this)
    }

    override fun onStop() {
        super.onStop()
        ComboSDK.getInstance().onStop(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ComboSDK.getInstance().onDestroy(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        ComboSDK.getInstance().onNewIntent(this, intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The SDK receives outState after super has written the framework's saved view state into
        // it.
        ComboSDK.getInstance().onSaveInstanceState(this, outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        ComboSDK.getInstance().onRestoreInstanceState(this, savedInstanceState)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ComboSDK.getInstance().onConfigurationChanged(this, newConfig)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // data may be null, for example when the launched activity finished without setting a
        // result Intent.
        ComboSDK.getInstance().onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        ComboSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onBackPressed() {
        // super is not called, so the framework's default back handling does not run from here;
        // only the SDK handles the event.
        ComboSDK.getInstance().onBackPressed(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Only the SDK is notified; the base implementation is not called.
        ComboSDK.getInstance().onWindowFocusChanged(this, hasFocus)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The SDK is notified before super and its return value is ignored; the result reported to
        // the framework comes solely from super.
        ComboSDK.getInstance().onKeyDown(this, keyCode, event)
        return super.onKeyDown(keyCode, event)
    }
}
