/*
 * Shows an end-user agreement screen when Eula.isShow() is true; otherwise it forwards straight to
 * the activity class named in this activity's meta-data. onCreate applies the theme, keeps any
 * incoming data URI, sets immersive flags and drops an extra launcher instance before
 * getConfigurations picks a path. Agreeing records the choice, forwards and posts a sticky
 * GameActiveEvent. Refusing records the choice and opens the Home screen. isButtonClicked, cleared
 * by delayed handler posts or onResume, makes both buttons ignore repeat taps, and
 * appLinkIntentData carries the launch URI into the forwarded intent.
 */
package com.privetec.sdk.api

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.privetec.sdk.R
import com.privetec.sdk.TIME_INTERVAL
import com.privetec.sdk.combo.model.GameActiveEvent
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.Eula
import com.privetec.sdk.combo.utils.startWebContentActivity
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.LinkClickMethod
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.ToastUtils
import com.privetec.sdk.core.utils.extendIntoNotchArea
import com.privetec.sdk.core.utils.html
import com.privetec.sdk.core.utils.printStackTrace
import com.privetec.sdk.core.view.BaseActivity

class EulaActivity : BaseActivity() {
    companion object {
        /**
         * Meta-data key read in startIntentActivity; its string value must be a fully qualified
         * class name that Class.forName can load.
         */
        const val INTENT_ACTIVITY_CLASS: String = "intent_activity_class"
        /**
         * Used both as the toast text and as the message of the thrown exception.
         */
        const val INTENT_ACTIVITY_CLASS_NOT_FOUND: String =
            "EulaActivity meta-data key $INTENT_ACTIVITY_CLASS setup error"
    }

    val tag = "EulaActivity#"
    /**
     * One guard for both buttons: the first tap sets it, and a handler post after TIME_INTERVAL or
     * onResume clears it, so taps in between are ignored.
     */
    private var isButtonClicked = false
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the last non-null data URI; an intent without data leaves the earlier value in place.
     */
    private var appLinkIntentData: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Android 8.0 使用单独的主题
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            LogUtils.i(tag, "Used Theme_ComboSDK_Android_O")
            setTheme(R.style.Theme_ComboSDK_Android_O)
        }
        super.onCreate(savedInstanceState)
        // Runs before either path so the URI is stored even when the agreement is skipped and
        // forwarding happens at once.
        handleIntent(intent)
        this.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

        if (!isTaskRoot) {
            val intent = this.intent
            val action = intent?.action
            // Only a MAIN/LAUNCHER launch into an existing task is dropped; finishing brings back
            // that task instead of stacking a second copy.
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                LogUtils.i(tag, "Activity is not the root, finishing activity")
                finish()
                return
            }
        }
        setContentView(R.layout.combo_activity_eula)

        // 内容延伸进刘海屏区域
        window?.extendIntoNotchArea()

        // INVISIBLE rather than GONE, so the logo's space stays in the layout when the parameter
        // hides it.
        findViewById<View>(R.id.iv_eula_logo).visibility=if(GlobalParameters.getBooleanValue("privetec_account_hide_logo")) View.INVISIBLE else View.VISIBLE
        getConfigurations()
    }

    private fun getConfigurations() {
        if (Eula.isShow()) {
            showEulaUI()
        } else {
            LogUtils.i({ tag }) { "user already agree eula " }
            startIntentActivity()
        }
    }

    private fun showEulaUI() {
        findViewById<View>(R.id.ll_eula_main).visibility = View.VISIBLE
        setClickButton()
        setEulaContent(Eula.getTitle(), Eula.getContent())
    }

    private fun setClickButton() {
        findViewById<Button>(R.id.btn_agree).setOnClickListener {
            if (isButtonClicked) return@setOnClickListener // 按钮点击拦截
            isButtonClicked = true
            LogUtils.i({ tag }) { "refuseButton click is_agree_game_eula set true" }
            // The choice is recorded before forwarding, so the target activity already sees the
            // agreed state; the sticky post also reaches subscribers that register later.
            Eula.agree()
            Eula.isClickAgreeBtn = true
            findViewById<View>(R.id.ll_eula_main).visibility = View.GONE
            startIntentActivity()
            Bus.postSticky(GameActiveEvent()) // 发送游戏激活事件
            handler.postDelayed({ isButtonClicked = false }, TIME_INTERVAL)
        }

        findViewById<Button>(R.id.btn_refuse).setOnClickListener {
            if (isButtonClicked) return@setOnClickListener // 按钮点击拦截
            isButtonClicked = true
            LogUtils.i({ tag }) { "refuseButton click is_agree_game_eula set false" }
            // This activity is not finished, so returning from Home shows the agreement again, and
            // onResume re-enables the buttons.
            Eula.refuse()
            // 回到系统 Home 界面
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            handler.postDelayed({ isButtonClicked = false }, TIME_INTERVAL)
        }
    }

    /**
     * Clearing the guard here lets a user who refused, then came back, tap at once without waiting
     * for the delayed reset.
     */
    override fun onResume() {
        super.onResume()
        isButtonClicked = false // 设置为可点击状态
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null) // 释放 Handler 的资源
    }

    private fun setEulaContent(gameEulaTitle: String, gameEulaContent: String) {
        LogUtils.i({ tag }) { "gameEulaTitle = $gameEulaTitle" }
        LogUtils.i({ tag }) { "gameEulaContent = $gameEulaContent" }
        findViewById<TextView>(R.id.tv_title).text = gameEulaTitle
        // The long-press listener returns true, consuming the event, so no selection or copy
        // action starts on the agreement text.
        val textView = findViewById<TextView>(R.id.tv_eula).apply {
            setOnLongClickListener { true }
            isLongClickable = false
            isHapticFeedbackEnabled = false
        }
        LogUtils.i({ tag }) { "gameEulaContent = $gameEulaContent" }
        // Content is parsed as HTML by html(), then every link span is recoloured with the theme
        // colour.
        val eula = SpannableString(gameEulaContent.html()).setLinkTextColor()
        textView.apply {
            // Link taps go to this lambda with the tapped URL, which opens it through
            // startWebContentActivity.
            movementMethod = LinkClickMethod {
                LogUtils.i({ this@EulaActivity.tag }) { "CustomLinkMovementMethod url = $it" }
                startWebContentActivity(it)
            }
            text = eula
        }

    }

    private fun startIntentActivity() {
        // Declared outside try so the catch log can report what was read.
        var value: String? = null
        try {
            // 读取 Activity 的 meta-data
            val packageInfo =
                packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA)
            // A missing meta-data bundle throws here, as do a missing key and an unknown class name
            // below; all end in the catch.
            value = packageInfo.metaData.getString(INTENT_ACTIVITY_CLASS)
            if (value != null) {
                // value is the class name
                val clazz = Class.forName(value)
                val intent = Intent(this, clazz).apply {
                    // CLEAR_TOP removes activities above an existing instance of the target in its
                    // task.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                }

                // 处理从applink启动游戏时数据传递问题
                appLinkIntentData?.let { uri ->
                    intent.data = uri
                }

                startActivity(intent)
                // Finishing keeps Back from returning to the agreement screen.
                finish()
            } else {
                // Thrown for the catch below, which shows the setup error once.
                throw ClassNotFoundException(INTENT_ACTIVITY_CLASS)
            }
        } catch (e: Exception) {
            // Every failure ends here: a missing meta-data bundle, a missing key or a class name
            // that cannot be loaded.
            LogUtils.e({ tag }) { "Failed to load meta-data key $INTENT_ACTIVITY_CLASS value = $value,  ${e.message}" }
            printStackTrace { e }
            // Shows a toast and then throws, so the error leaves startIntentActivity and reaches
            // onCreate or the agree click handler.
            eulaSetupException()
        }
    }

    private fun eulaSetupException() {
        ToastUtils.showLong(INTENT_ACTIVITY_CLASS_NOT_FOUND)
        throw ActivityNotFoundException(INTENT_ACTIVITY_CLASS_NOT_FOUND)
    }

    // SpannableString 包含的 URLSpan 集合，根据具体情况进行遍历
    private fun SpannableString.setLinkTextColor(color: Int = ContextCompat.getColor(this@EulaActivity, R.color.combo_theme_color)): SpannableString {
        // getSpans returns an array, so removing spans inside the loop is allowed; a link over
        // characters 10 to 18 gets a new span over the same 10 to 18 with the same URL.
        getSpans(0, length, URLSpan::class.java).forEach { urlSpan ->
            // 根据 urlSpan 获取其 URL 和在文字中的起始位置等信息
            val start = getSpanStart(urlSpan)
            val end = getSpanEnd(urlSpan)
            removeSpan(urlSpan)
            setSpan(
                URLSpanNoUnderline(urlSpan.url, color),
                start,
                end,
                0
            )
        }
        // Returns the same instance so the call can be chained after construction.
        return this
    }

    // 自定义链接文字颜色
    class URLSpanNoUnderline(private val url: String, val color: Int = Color.BLUE) : URLSpan(url) {
        /**
         * Keeps URLSpan's drawing and then sets only the text colour.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Assigned after super so this colour replaces the one set by super.updateDrawState.
            ds.color = color
        }
    }

    /**
     * A new URI takes effect only at a later startIntentActivity call, such as an agree tap while
     * the agreement is showing.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Save the new intent for later use
        this.intent = intent
        // Process the new intent immediately
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        // A null intent changes nothing, so the stored URI is kept.
        if (intent == null) return

        LogUtils.d(tag, "Handling intent: $intent")
        LogUtils.d(tag, "intent data: ${intent.data}")

        // Handle AppLink data
        intent.data?.let { uri ->
            appLinkIntentData = uri
        }

    }
}
