/*
 * Shows a page whose address comes from the launching Intent in a WebView, with an optional bar of
 * close, refresh, back and forward buttons, a progress bar and a retry page. onCreate picks the
 * theme, binds the views, configures the WebView through initWebView and then loads the URL. From
 * then on, the WebViewClient and WebChromeClient callbacks switch the progress bar, the error
 * layout and the button states as pages load. File uploads go through filePathCallback:
 * onShowFileChooser stores it and starts a chooser, and onActivityResult hands the parsed result
 * back and clears it. Pages reach the activity through a JS object named "combo", whose JSCallback
 * closes the activity or sends messages back to window.handleComboCallback.
 */
package com.privetec.sdk.combo.view

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.privetec.sdk.R
import com.privetec.sdk.SDK_VERSION
import com.privetec.sdk.combo.manager.ErrorTrackingManager
import com.privetec.sdk.combo.model.ComplainEvent
import com.privetec.sdk.combo.utils.GameOrientationUtil
import com.privetec.sdk.combo.utils.getVersionedModuleNames
import com.privetec.sdk.combo.view.web.JSInterface
import com.privetec.sdk.combo.view.web.JSInterfaceCallBack
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.getSafeBooleanExtra
import com.privetec.sdk.core.utils.getSafeStringExtra
import com.privetec.sdk.core.utils.extendIntoNotchArea
import com.privetec.sdk.core.utils.printStackTrace
import com.privetec.sdk.core.utils.startSafeActivityForResult
import com.privetec.sdk.core.view.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * All views are lateinit fields assigned in onCreate, so every click handler and WebView callback
 * assumes onCreate has already bound them.
 */
class WebContentActivity : BaseActivity() {

    private lateinit var webView: WebView

    private lateinit var ivClose: ImageView
    private lateinit var ivRefresh: ImageView
    private lateinit var ivGoBack: ImageView
    private lateinit var ivGoForward: ImageView
    private lateinit var progressBar: ProgressBar
    private lateinit var rlNavigationBar: RelativeLayout
    private lateinit var errorLayout: View
    private lateinit var retryButton: Button

    private val tag = "WebContentActivity"

    /**
     * Holds at most one pending upload request from the page; it is cleared after a result is
     * delivered or a chooser launch fails, so a stored callback is answered only once.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null


    companion object {
        /**
         * onActivityResult matches this request code to route the chooser result to
         * filePathCallback; results with other request codes leave the callback untouched.
         */
        const val FILE_CHOOSER_RESULT_CODE = 1001
        /**
         * Intent extra keys: URL names the page, SHOW_NAVIGATION_BAR defaults to true when absent
         * and IS_TRANSPARENT defaults to false.
         */
        const val URL = "url"
        const val ORIENTATION = "orientation"
        const val LANDSCAPE = "landscape"
        const val PORTRAIT = "portrait"
        const val SHOW_NAVIGATION_BAR = "show_navigation_bar"
        const val IS_TRANSPARENT = "is_transparent"
    }

    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate and setContentView to take effect; API 26
        // gets its own theme, and the transparency branch below also keeps a white background on
        // that version.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            LogUtils.i(tag, "Used Theme_ComboSDK_Android_O")
            setTheme(R.style.Theme_ComboSDK_Android_O)
        } else {
            setTheme(R.style.Theme_ComboSDK_Translucent)
        }
        super.onCreate(savedInstanceState)

        setContentView(R.layout.combo_activity_web_content)
        GameOrientationUtil.setRequestedOrientation(this)

        //1、获取控件实例
        ivClose = findViewById(R.id.iv_close)
        progressBar = findViewById(R.id.progressBar)
        // The bar starts hidden; onPageStarted shows it, and onPageFinished or a main-frame error
        // hides it again.
        progressBar.visibility = View.GONE

        webView = findViewById(R.id.webView)
        ivRefresh = findViewById(R.id.iv_refresh)
        ivGoBack = findViewById(R.id.iv_back)
        ivGoForward = findViewById(R.id.iv_goto)
        rlNavigationBar = findViewById(R.id.rl_navigation_bar)
        errorLayout = findViewById(R.id.view_error_page)
        retryButton = findViewById(R.id.btn_retry)

        //2、设置状态
        ivGoBack.updateState(false)
        // Both history buttons start disabled and dimmed because nothing has loaded yet;
        // onPageFinished re-evaluates them after every finished load.
        ivGoForward.updateState(false)

        //3、初始化 WebView
        initWebView()

        //4、适配刘海屏
        window.extendIntoNotchArea()

        //5、添加动作监听
        ivClose.setOnClickListener {
            finish()
        }
        ivRefresh.setOnClickListener {
            refreshPage()
        }
        ivGoBack.setOnClickListener {
            goBackPage()
        }
        ivGoForward.setOnClickListener {
            goForwardPage()
        }
        retryButton.setOnClickListener {//添加重试 按钮
            // Retry reloads the start URL from the Intent, not the page that failed, and then
            // swaps the error layout back for the WebView.
            loadUrl()
            errorLayout.visibility = View.GONE
            webView.visibility = View.VISIBLE
        }

        //6、请求 url
        loadUrl()

        //7、是否显示导航
        val showNavigationBar = intent.getSafeBooleanExtra(SHOW_NAVIGATION_BAR, true)
        rlNavigationBar.visibility = if (showNavigationBar) View.VISIBLE else View.GONE

        //8、根据条件设置是否透明
        if (intent.getSafeBooleanExtra(IS_TRANSPARENT, false) && Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            webView.setBackgroundColor(Color.TRANSPARENT)
        } else {
            webView.setBackgroundColor(Color.WHITE)
        }
    }

    private fun refreshPage() {
        webView.reload()
    }

    private fun goBackPage() {
        // The buttons are already disabled when there is no history, and this check also keeps a
        // stray call from doing anything.
        if (webView.canGoBack()) {
            webView.goBack()
        }
    }

    private fun goForwardPage() {
        if (webView.canGoForward()) {
            webView.goForward()
        }
    }

    private fun loadUrl() {
        // Always reads the launching Intent, so this returns to the start page, while refreshPage
        // reloads whatever page is current.
        val url = intent.getSafeStringExtra(URL)
        webView.loadUrl(url)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        //设置 webViewClient
        webView.webViewClient = object : WebViewClient() {

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                LogUtils.i(tag, "request onReceivedSslError error =${error} ")
                // 证书校验失败时交由默认处理，取消加载
                super.onReceivedSslError(view, handler, error);
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                //webView 加载页面开始
                super.onPageStarted(view, url, favicon)
                // Every navigation start, including a retry, resets the view to the loading state
                // and hides any earlier error layout.
                progressBar.visibility = View.VISIBLE
                webView.visibility = View.VISIBLE
                errorLayout.visibility = View.GONE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                //webView 加载页面结束
                super.onPageFinished(view, url)
                progressBar.visibility = View.GONE
                // The buttons are refreshed only here, from the WebView's own history, so their
                // state follows completed loads.
                ivGoBack.updateState(webView.canGoBack())
                ivGoForward.updateState(webView.canGoForward())
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // 输出错误信息和基本链接
                LogUtils.d(tag, "isForMainFrame = ${request?.isForMainFrame} \n requestUrl = ${request?.url} \n error = ${error?.errorCode}  ${error?.description} ")
                // 对于子资源错误，仅记录日志
                // isForMainFrame=false通常表示子资源加载失败：比如图片或者AD Tag等
                if (request != null && !request.isForMainFrame) {
                    LogUtils.i(
                        tag,
                        "SubFrame load error (ignorable): URL: ${request.url?.host}"
                    )
                    return
                }

                // 隐藏 WebView 并显示错误布局
                webView.visibility = View.GONE
                errorLayout.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
            }
        }
        // 设置 webViewChromeClient
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // newProgress runs from 0 to 100 and is written straight to the bar; whether the
                // bar is visible is decided by the WebViewClient callbacks, not here.
                progressBar.progress = newProgress
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                LogUtils.d({ tag }, { "onShowFileChooser" })

                // 取消之前请求
                this@WebContentActivity.filePathCallback?.onReceiveValue(null)
                this@WebContentActivity.filePathCallback = null

                this@WebContentActivity.filePathCallback = filePathCallback

                // Returning true tells the WebView that this activity now owns the callback; with
                // null params or a failed launch it falls back to the base implementation.
                if (fileChooserParams != null) {
                    try {
                        val fileChooserIntent: Intent = fileChooserParams.createIntent()
                        startSafeActivityForResult(fileChooserIntent, FILE_CHOOSER_RESULT_CODE)
                        LogUtils.d({ tag }, { "onShowFileChooser start file chooser" })
                        return true
                    } catch (e: Exception) {
                        LogUtils.e({ tag }, { "onShowFileChooser error: ${e.message}" })
                        printStackTrace { e }
                        ErrorTrackingManager.captureException(e)
                        // Cleared so that a later onActivityResult cannot deliver to a callback
                        // whose chooser never opened.
                        this@WebContentActivity.filePathCallback = null
                    }
                }
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            }
        }
        // 设置WebView设置
        webView.settings.apply {
            // 启用JavaScript
            javaScriptEnabled = true

            //可以打开 window.open
            javaScriptCanOpenWindowsAutomatically = true

            //启用自动播放
            mediaPlaybackRequiresUserGesture = false

            // 启用DOM Storage
            domStorageEnabled = true

            // 启用文件访问
            allowFileAccess = true

            // 内容缩放至适合屏幕的大小
            loadWithOverviewMode = true

            // 启用内容访问。WebView可以访问内置的content:// URLs内容
            allowContentAccess = true

            // 禁用缩放控件
            builtInZoomControls = false
            // 不支持缩放
            setSupportZoom(false)

            // 启用 wide viewport
            useWideViewPort = true

            // 禁用多窗口支持
            setSupportMultipleWindows(false)

            // 启用数据库存储
            databaseEnabled = true

            // 文字缩放 100%
            textZoom = 100

            // 不加载混合内容（HTTPS中混有HTTP内容）
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW

            // 在 User-Agent 中追加 SDK 版本和模块信息
            userAgentString = "${userAgentString} combo-sdk-android/${SDK_VERSION} ${getVersionedModuleNames()}"
        }

        // 设置 cookie
        val cookieManager = CookieManager.getInstance()
        // CookieManager is a process-wide singleton, so accepting cookies here applies to every
        // WebView in the app; third-party cookies are enabled for this WebView only.
        cookieManager.setAcceptCookie(true)
        // 允许第三方 cookie
        cookieManager.setAcceptThirdPartyCookies(webView, true)

        // 注册供页面调用的 JS 接口
        webView.addJavascriptInterface(JSInterface(this, JSCallback()), "combo")
    }

    /** However the page closes (its close() call, the close button, back), a complaint opened in it ends. */
    override fun finish() {
        super.finish()
        // Posted on every call, after super.finish, so a JS close that arrives after the close
        // button was tapped posts Closed a second time.
        Bus.post(ComplainEvent.Closed)
    }

    /*修改按钮可用状态*/
    fun View.updateState(enable: Boolean) {
        // A disabled view ignores clicks, and the 0.5 alpha is the only visual sign of that state.
        isEnabled = enable
        alpha = if (enable) 1f else 0.5f
    }

    /**
     * Declared inner so it can reach webView, tag and finish on the owning activity.
     */
    inner class JSCallback : JSInterfaceCallBack {

        //JS 需要 close 回调
        override fun close() {
            LogUtils.i(tag, "JSCallback close")
            // JS interface methods are called on a WebView background thread, so both callbacks
            // switch to the main thread before touching the activity or the WebView.
            CoroutineScope(Dispatchers.Main).launch {
                finish()
            }
        }

        //JS 需要 回调
        override fun callBack(message: String) {
            LogUtils.i(tag, "jsCallBack message = " + message)
            // 以 JS 字符串字面量传入，避免消息内容破坏脚本
            val script = "window.handleComboCallback(${JSONObject.quote(message)})"
            CoroutineScope(Dispatchers.Main).launch {
                // A null result callback means any value the script returns is ignored.
                webView.evaluateJavascript(script, null)
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d({ tag }, { "onActivityResult requestCode = $requestCode, resultCode = $resultCode" })
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // parseResult returns null when the chooser was cancelled or returned no data, so the
            // page is told that no files were picked.
            filePathCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
            filePathCallback = null
        }
    }


}
