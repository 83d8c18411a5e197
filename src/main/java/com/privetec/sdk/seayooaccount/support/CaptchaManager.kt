/*
 * Keeps one WebView for the whole process and reuses it. Preloads point it at the bare captcha
 * page. loadCaptcha points it at that page with the captcha's id, provider and config as query
 * parameters, then wraps the view in a new dialog. The id and callback of the latest loadCaptcha
 * are kept in fields. The page's bridge calls are moved to the main thread, where they close the
 * dialog and pass on the result with that id. A second loadCaptcha before an answer replaces both
 * fields.
 */
package com.privetec.sdk.seayooaccount.support

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.safelyShow
import com.privetec.sdk.seayooaccount.utils.ConfigKey
import com.privetec.sdk.seayooaccount.widget.CaptchaWebDialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runs the captcha that create-captcha asks for: the account web endpoint's captcha page, shown in
 * a CaptchaWebDialog, runs the provider's captcha with its config and answers through
 * `window.captcha.onResult(result)` or `window.captcha.onClose()`.
 */
internal object CaptchaManager {

    private const val TAG = "CaptchaManager"

    private val captchaUrl: String
        get() = GlobalParameters.getStringValue(ConfigKey.PRIVETEC_ACCOUNT_WEB_API_ENDPOINT) + "/captcha"

    private var webView: WebView? = null

    /** What the WebView holds, so a preload on every touch loads the page only once. */
    private var loadedUrl: String? = null
    private var captchaWebDialog: CaptchaWebDialog? = null
    private var captchaCallback: CaptchaCallback? = null
    private var captchaId: String = ""

    interface CaptchaCallback {
        fun onCaptchaWebDialogShow()
        fun onCaptchaWebDialogClose()
        fun onCaptchaResult(captchaId: String, captchaResult: String)
    }

    /** Once the parameters are known, the page is loaded ahead of the first captcha. */
    fun setup(activity: Activity) {
        preloadCaptchaUrl(activity)
    }

    /** A new WebView for the screen whose dialogs will show it (a WebView keeps its context). */
    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun initWebView(context: Context): WebView {
        // Destroying the old view and clearing loadedUrl makes the next load fetch the page again
        // in the new view.
        webView?.destroy()
        loadedUrl = null
        return WebView(context).apply {
            settings.javaScriptEnabled = true
            addJavascriptInterface(Bridge, "captcha")
            webView = this
        }
    }

    fun preloadCaptchaUrl(context: Context) {
        load(context, captchaUrl)
    }

    fun loadCaptcha(
        activity: Activity,
        captchaId: String,
        provider: String?,
        config: String?,
        callback: CaptchaCallback
    ) {
        LogUtils.d(TAG, "loadCaptcha captchaId = $captchaId provider = $provider")
        this.captchaId = captchaId
        captchaCallback = callback
        // appendQueryParameter percent-encodes each value, so the config text reaches the page
        // intact.
        val url = Uri.parse(captchaUrl).buildUpon()
            .appendQueryParameter("captcha_id", captchaId)
            .appendQueryParameter("provider", provider)
            .appendQueryParameter("config", config)
            .build().toString()
        val view = load(activity, url)
        captchaWebDialog = CaptchaWebDialog(activity).addWebView(view).apply { safelyShow() }
        callback.onCaptchaWebDialogShow()
    }

    private fun load(context: Context, url: String): WebView {
        val view = webView ?: initWebView(context)
        // Loads only when the URL differs from the last one loaded, so repeated preloads of the
        // same page cost nothing.
        if (loadedUrl != url) {
            loadedUrl = url
            view.loadUrl(url)
        }
        return view
    }

    private fun close() {
        // close runs both for a result and for a plain close. It clears the dialog field before it
        // tells the callback.
        captchaWebDialog?.dismiss()
        captchaWebDialog = null
        captchaCallback?.onCaptchaWebDialogClose()
    }

    /** The page's `window.captcha`; its calls arrive on the WebView's bridge thread. */
    internal object Bridge {
        @JavascriptInterface
        fun onResult(result: String) {
            // JavaScript interface calls arrive off the main thread, and the dialog and callbacks
            // must run on it. close runs first, so the callback hears of the close before it gets
            // the result.
            CoroutineScope(Dispatchers.Main).launch {
                close()
                captchaCallback?.onCaptchaResult(captchaId, result)
            }
        }

        @JavascriptInterface
        fun onClose() {
            CoroutineScope(Dispatchers.Main).launch { close() }
        }
    }
}
