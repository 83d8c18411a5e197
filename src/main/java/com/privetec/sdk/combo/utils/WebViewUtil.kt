/*
 * Prepares a WebView to host pages that talk back to the app: settings, cookies, and a JavaScript
 * bridge named combo. The bridge forwards page requests to JSCallback, which moves its work onto
 * the main thread and answers the page by calling window.handleComboCallback.
 */
package com.privetec.sdk.combo.utils

import android.app.Activity
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import com.privetec.sdk.SDK_VERSION
import com.privetec.sdk.combo.view.web.JSInterface
import com.privetec.sdk.combo.view.web.JSInterfaceCallBack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

fun WebView.configureSettings() {
    settings.apply {
        javaScriptEnabled = true
        javaScriptCanOpenWindowsAutomatically = true
        mediaPlaybackRequiresUserGesture = false
        useWideViewPort = true
        loadWithOverviewMode = true
        setSupportZoom(true)
        builtInZoomControls = true
        displayZoomControls = false
        domStorageEnabled = true
        allowFileAccess = true
        loadWithOverviewMode = true
        allowContentAccess = true
        builtInZoomControls = false
        setSupportZoom(false)
        setUseWideViewPort(true)
        setSupportMultipleWindows(false)
        databaseEnabled = true
        textZoom = 100
        mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // Appends to the WebView's existing user agent rather than replacing it, so requests carry
        // the base browser string plus the SDK version and module names.
        userAgentString =
            "$userAgentString combo-sdk-android/$SDK_VERSION ${getVersionedModuleNames()}"
    }
}

fun WebView.configureCookies() {
    CookieManager.getInstance().apply {
        setAcceptCookie(true)
        setAcceptThirdPartyCookies(this@configureCookies, true)
    }
}

fun WebView.setupJavaScriptInterface(activity: Activity, closeAction: () -> Unit) {
    val callback = JSCallback(this, closeAction)
    // Pages reach the bridge as window.combo; it takes effect for pages loaded after this call.
    this.addJavascriptInterface(JSInterface(activity, callback), "combo")
}

/** The bridge's callbacks for [webView]: [closeAction] on close, messages to window.handleComboCallback. */
class JSCallback(private val webView: WebView, private val closeAction: () -> Unit) : JSInterfaceCallBack {

    /**
     * Bridge methods are invoked on a WebView background thread, so both callbacks launch on
     * Dispatchers.Main before touching the view or running closeAction.
     */
    override fun close() {
        CoroutineScope(Dispatchers.Main).launch { closeAction() }
    }

    override fun callBack(message: String) {
        // Quoted as a JS string literal, so the message cannot break the script.
        val script = "window.handleComboCallback(${JSONObject.quote(message)})"
        CoroutineScope(Dispatchers.Main).launch { webView.evaluateJavascript(script, null) }
    }
}
