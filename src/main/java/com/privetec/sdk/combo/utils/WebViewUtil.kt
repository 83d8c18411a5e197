package com.privetec.sdk.combo.utils

import android.app.Activity
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import com.privetec.sdk.SDK_VERSION
import com.privetec.sdk.combo.view.web.JSInterface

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
        // These calls come after the earlier zoom settings and override them, so zoom ends up
        // disabled.
        builtInZoomControls = false
        setSupportZoom(false)
        setUseWideViewPort(true)
        setSupportMultipleWindows(false)
        databaseEnabled = true
        textZoom = 100
        mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // Appends to the platform default instead of replacing it. The result looks like "<default
        // UA> combo-sdk-android/<SDK_VERSION> <module names>".
        val userAgent = userAgentString
        userAgentString =
            "$userAgent combo-sdk-android/$SDK_VERSION ${getVersionedModuleNames()}"
    }
}

fun WebView.configureCookies() {
    CookieManager.getInstance().apply {
        setAcceptCookie(true)
        // Third-party cookie acceptance is set per WebView, so it needs this instance.
        // setAcceptCookie applies app-wide.
        setAcceptThirdPartyCookies(this@configureCookies, true)
    }
}

fun WebView.setupJavaScriptInterface(activity: Activity, closeAction: () -> Unit) {
    val callback = JSCallback(this, closeAction)
    // Pages reach the bridge as window.combo. Only methods annotated with @JavascriptInterface are
    // callable from JavaScript.
    this.addJavascriptInterface(JSInterface(activity, callback), "combo")
}
