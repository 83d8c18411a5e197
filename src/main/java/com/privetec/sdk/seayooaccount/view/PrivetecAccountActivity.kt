/*
 * Hosts a navigation host fragment and shows one account flow chosen by the "action" extra. The
 * companion launchers write that extra, plus "back_hide" for login, and start the activity.
 * onCreate inflates the layout, reads the extras and installs the matching navigation graph. While
 * the activity is visible it follows the orientation of the activity beneath it, and it restores
 * the game's orientation when stopped. Touch-down events are passed to registered
 * TouchAwareFragment instances, and the loading dialog helper is set up in onCreate and destroyed
 * in onDestroy.
 */
package com.privetec.sdk.seayooaccount.view

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.GameOrientationUtil
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.printStackTrace
import com.privetec.sdk.core.utils.getSafeBooleanExtra
import com.privetec.sdk.core.utils.getSafeStringExtra
import com.privetec.sdk.core.utils.hideNavigationBar
import com.privetec.sdk.core.utils.startSafeActivity
import com.privetec.sdk.core.view.BaseActivity
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.support.AccountApi
import com.privetec.sdk.seayooaccount.support.CaptchaManager
import com.privetec.sdk.seayooaccount.utils.PrivetecAccountLoadingDialogUtil

/**
 * 披着Activity皮的Fragment
 */
class PrivetecAccountActivity : BaseActivity() {

    companion object {
        private const val TAG = "PrivetecAccountActivity"

        /**
         * Reads the global "taptap_hide_privetec_login" flag. When it is true, both login and
         * switchAccount send "taptap_login" instead of their own action.
         */
        private fun getTaptapHidePrivetecLogin(): Boolean {
            return GlobalParameters.getBooleanValue(
                "taptap_hide_privetec_login"
            )
        }

        /**
         * hideBack defaults to true and reaches the login graphs through getLoginViewBundle.
         */
        fun login(context: Context, hideBack: Boolean = true) {
            val i = Intent(context, PrivetecAccountActivity::class.java).apply {
                putExtra(
                    "action",
                    if (getTaptapHidePrivetecLogin()) "taptap_login" else "login"
                )
                putExtra("back_hide", hideBack)
            }
            startSafeActivity(context, i)
        }


        /**
         * Sends no "back_hide" extra, so the value read in onCreate comes from
         * getSafeBooleanExtra's own default.
         */
        fun switchAccount(context: Context) {
            val i = Intent(context, PrivetecAccountActivity::class.java).apply {

                putExtra(
                    "action",
                    if (getTaptapHidePrivetecLogin()) "taptap_login" else "token_login"
                )
            }

            startSafeActivity(context, i)
        }

        fun link(context: Context) {
            val i = Intent(context, PrivetecAccountActivity::class.java).apply {
                putExtra("action", "link_account")
            }

            startSafeActivity(context, i)
        }

        fun realName(context: Context) {
            val i = Intent(context, PrivetecAccountActivity::class.java).apply {
                putExtra("action", "real_name")
            }

            startSafeActivity(context, i)
        }
    }

    private lateinit var navController: NavController
    private lateinit var navHostFragment: NavHostFragment
    /**
     * Holds the action from the launching intent. Null or unrecognised values only log in
     * executeAction, so no graph is set.
     */
    private var action: String? = null
    private var hideBack = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PrivetecAccountLoadingDialogUtil.setup(this)
        GameOrientationUtil.setRequestedOrientation(this)
        // init must run before executeAction, because it assigns the lateinit navController that
        // every do* method uses. It sits outside the try, so a failure here is not caught.
        init()
        // Any exception while reading extras, setting the graph or initialising the captcha web
        // view is logged and closes the activity.
        try {
            action = getIntent().getSafeStringExtra("action");
            hideBack = getIntent().getSafeBooleanExtra("back_hide")
            executeAction()
            CaptchaManager.initWebView(this)
        } catch (e: Exception) {
            printStackTrace { e }
            finish()
        }
    }

    private fun init() {
        setContentView(R.layout.privetec_account_activity)
        window?.hideNavigationBar()
        navHostFragment =
            supportFragmentManager.findFragmentById(R.id.privetec_account_nav_host_fragment) as NavHostFragment
        navController = navHostFragment.navController
    }

    private fun executeAction() {
        // Example: switchAccount with the TapTap flag off sends "token_login", which runs doSwitch
        // and installs the token-login graph with no arguments.
        when (action) {
            "login" -> {
                doLogin()
            }

            "taptap_login" -> {
                doTapTapLogin()
            }

            "token_login" -> {
                doSwitch()
            }

            "link_account" -> {
                doLink()
            }

            "real_name" -> {
                doRealName()
            }

            else -> {
                LogUtils.d({ TAG }) { "executeAction error" }
            }
        }
    }

    private fun doLogin() {
        // Only the login and TapTap login graphs receive start arguments. The other graphs get
        // null.
        navController.setGraph(R.navigation.privetec_account_login_nav_graph, getLoginViewBundle())
    }

    private fun doSwitch() {
        navController.setGraph(R.navigation.privetec_account_token_login_nav_graph, null)
    }

    private fun doLink() {
        navController.setGraph(R.navigation.privetec_account_link_nav_graph, null)
    }

    private fun doTapTapLogin() {
        navController.setGraph(
            R.navigation.privetec_account_tap_tap_login_nav_graph,
            getLoginViewBundle()
        )
    }

    private fun doRealName() {
        navController.setGraph(R.navigation.privetec_account_realname_nav_graph, null)
    }

    private fun getLoginViewBundle(): Bundle {
        val bundle = Bundle()
        bundle.putBoolean("back_hide", hideBack)
        return bundle
    }

    /**
     * Consumes the back key here and in onKeyUp, so it never reaches the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onStop() {
        super.onStop()
        // Hands orientation back to the value held by AccountApi once this screen is no longer
        // visible.
        setActivityRequestedOrientation(AccountApi.getInstance().gameActivityScreenOrientation)
    }

    override fun onResume() {
        super.onResume()
        // SCREEN_ORIENTATION_BEHIND makes this activity use the same orientation as the activity
        // below it in the stack.
        setActivityRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND)
    }

    /**
     * 设置方向，Android 8.0 上不设置，只打日志
     */
    private fun setActivityRequestedOrientation(requestOrientation: Int) {
        try {
            // On API 26 exactly, the request is skipped and only logged. Any exception from the
            // assignment is logged rather than thrown.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                requestedOrientation = requestOrientation
            } else {
                LogUtils.d(
                    { TAG },
                    { "Android 8.0 not support set requestedOrientation" })
            }
        } catch (e: Exception) {
            LogUtils.e(
                { TAG },
                { "set requestedOrientation Exception:${e.message}" })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        PrivetecAccountLoadingDialogUtil.destroy()
    }


    /**
     * Fragments are notified in registration order, and registerFragment prevents duplicates.
     */
    private val activeFragments = mutableListOf<TouchAwareFragment>()

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // 检测用户交互事件
        if (ev.action == MotionEvent.ACTION_DOWN) {
            for (fragment in activeFragments) {
                fragment.onUserInteraction()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    fun registerFragment(fragment: TouchAwareFragment) {
        if (!activeFragments.contains(fragment)) {
            activeFragments.add(fragment)
        }
    }

    /**
     * Fragments should unregister when they go away so that later touches do not reach them.
     */
    fun unregisterFragment(fragment: TouchAwareFragment) {
        activeFragments.remove(fragment)
    }


}
