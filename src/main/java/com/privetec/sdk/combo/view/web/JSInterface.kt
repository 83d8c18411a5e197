/*
 * Bridges a WebView page to the SDK. Calls from the page either act through the host screen's
 * JSInterfaceCallBack or read SDK state, and any answer goes back as a JSON string through the
 * same callback.
 */
package com.privetec.sdk.combo.view.web

import android.app.Activity
import android.webkit.JavascriptInterface
import com.privetec.sdk.combo.Combo
import com.privetec.sdk.combo.utils.openExternalLink
import org.json.JSONObject

/**
 * The page's `window.combo`. Only the methods annotated with @JavascriptInterface are callable from
 * JavaScript, and they run on the WebView's bridge thread.
 */
class JSInterface(private val activity: Activity, private val callBack: JSInterfaceCallBack) {

    /** window.combo.close(): closes the screen showing the page. */
    @JavascriptInterface
    fun close() {
        // The bridge thread calls straight into the host, so any switch to the main thread is the
        // host's job.
        callBack.close()
    }

    /**
     * window.combo.getSdkInfo(): answers the page, through window.handleComboCallback, with a JSON
     * object of the game id, distro, SDK version and language code the SDK runs with.
     */
    @JavascriptInterface
    fun getSdkInfo() {
        // JSONObject.put returns the object, so the four values chain. A null value removes its
        // key instead of writing null.
        val info = JSONObject()
            .put("gameId", Combo.getGameId())
            .put("distro", Combo.getDistro())
            .put("version", Combo.getVersion())
            .put("languageCode", Combo.getLanguageCode())
        callBack.callBack(info.toString())
    }

    /** window.combo.openExternalLink(url): opens [url] outside the app (a browser, a store...). */
    @JavascriptInterface
    fun openExternalLink(url: String) {
        // The failure toast needs the main thread.
        activity.runOnUiThread { activity.openExternalLink(url) }
    }
}
