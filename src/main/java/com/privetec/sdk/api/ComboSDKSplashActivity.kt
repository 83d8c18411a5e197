/*
 * Shows a full-screen splash image, slowly zooms it, then opens the game's main activity and
 * closes itself. onCreate picks the image by launch orientation and starts the zoom. When the zoom
 * ends, start() is posted to the main thread. With no image, or on any exception, start() is
 * posted at once, so the game always follows.
 */
package com.privetec.sdk.api

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import com.privetec.sdk.R
import com.privetec.sdk.core.utils.DeviceUtils
import com.privetec.sdk.core.utils.extendIntoNotchArea
import com.privetec.sdk.core.utils.getDrawable
import com.privetec.sdk.core.utils.setFullScreen
import com.privetec.sdk.core.utils.startSafeActivity

class ComboSDKSplashActivity : Activity() {

    companion object {
        /**
         * The zoom also waits a 500 ms start offset, so it ends about 2000 ms after it is started.
         */
        private const val DURATION_TIME_MS = 1500L

        private const val TAG = "ComboSDKSplashActivity"

        /**
         * start() pairs this action with the app's own package, so only an activity in this app
         * can receive the intent.
         */
        private const val GAME_MAIN_ACTION = "combo.game.MAIN_ACTIVITY"

        private const val IMAGE_PREFIX = "combo_channel_splash"
    }

    /**
     * Posting through the main looper runs start() on the UI thread, after onCreate has returned.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val startGameRunnable = Runnable {
        start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen)
        // Records whether super.onCreate has run, so the catch block calls it only when it has
        // not.
        var created = false
        try {
            // A portrait launch activity gets combo_channel_splash_port; any other orientation
            // gets combo_channel_splash.
            val drawableName = if (DeviceUtils.isLaunchActivityPortrait(this)) {
                "${IMAGE_PREFIX}_port"
            } else {
                IMAGE_PREFIX
            }
            val drawable = getDrawable(drawableName, this)
            // The image is looked up before super.onCreate, so a failure in that lookup reaches
            // the catch with created still false.
            super.onCreate(savedInstanceState)
            created = true
            setContentView(R.layout.combo_activity_splash)
            window?.setFullScreen()
            window?.extendIntoNotchArea()
            val view = findViewById<ImageView>(R.id.combo_splash_view)
            view.background = drawable
            // With no image there is nothing to zoom, so the game starts straight away.
            if (drawable == null) {
                handler.post(startGameRunnable)
            } else {
                // Zooms from 100% to 110% around the view's centre; fillAfter keeps the enlarged
                // frame until the activity finishes.
                val animation = ScaleAnimation(
                    1.0f, 1.1f, 1.0f, 1.1f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
                ).apply {
                    startOffset = 500L
                    fillAfter = true
                    duration = DURATION_TIME_MS
                }
                view.startAnimation(animation)
                animation.setAnimationListener(object : Animation.AnimationListener {

                    override fun onAnimationStart(animation: Animation) {
                    }

                    // Reaching the end of the zoom is what hands over to the game.
                    override fun onAnimationEnd(animation: Animation) {
                        handler.post(startGameRunnable)
                    }

                    override fun onAnimationRepeat(animation: Animation) {
                    }
                }
                )
            }
        } catch (e: Exception) {
            // Any failure while building the splash still leads on to the game, once the activity
            // is created.
            if (!created) super.onCreate(savedInstanceState)
            handler.post(startGameRunnable)
        }
    }

    /**
     * finish() removes the splash from the back stack, so Back cannot return to it.
     */
    private fun start() {
        val intent = Intent().apply {
            action = GAME_MAIN_ACTION
            setPackage(packageName)
        }
        startSafeActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }
}
