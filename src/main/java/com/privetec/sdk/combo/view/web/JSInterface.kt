package com.privetec.sdk.combo.view.web

import android.app.Activity
import android.webkit.JavascriptInterface
import com.privetec.sdk.combo.utils.openExternalLink

/**
 * The page's `window.combo`. Only the methods annotated with @JavascriptInterface are callable from
 * JavaScript, and they run on the WebView's bridge thread.
 */
class JSInterface(private val activity: Activity, private val callBack: JSInterfaceCallBack) {

    /** window.combo.close(): closes the screen showing the page. */
    @JavascriptInterface
    fun close() {
        callBack.close()
    }

    /** window.combo.openExternalLink(url): opens [url] outside the app (a browser, a store...). */
    @JavascriptInterface
    fun openExternalLink(url: String) {
        // The failure toast needs the main thread.
        activity.runOnUiThread { activity.openExternalLink(url) }
    }
}
