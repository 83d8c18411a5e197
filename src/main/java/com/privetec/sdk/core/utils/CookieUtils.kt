/*
 * Expires three named cookies on every listed domain, then writes cookies built for a URL's host
 * into the WebView cookie store. injectCookies parses the host and rejects it unless it matches
 * the domains list. It then clears the old cookies, sets each string from getCookies and flushes.
 * The same domains list drives both the whitelist check and the clearing. Flushes run on IO
 * coroutines that are never awaited.
 */
package com.privetec.sdk.core.utils

import android.net.Uri
import android.webkit.CookieManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object CookieUtils {

    private const val TAG = "CookieUtils# "
    /**
     * A date in the past, so any cookie set with it expires at once and is removed.
     */
    private const val EXPIRES_TIME = "Mon, 17 Oct 1970 10:47:11 UTC;"// 固定写法
    private val domains = listOf(
        "alpha.example",
        "beta.example",
        "gamma.example",
        "delta.example",
        "epsilon.example"
    )

    /**
     * Adds three hours (10,800,000 ms) to the current time and formats the result through
     * TimeUtils.timeToUTC.
     */
    private fun getCookieExpireTime(): String {
        return TimeUtils.timeToUTC(System.currentTimeMillis() + (1000 * 60 * 60 * 3))
    }

    fun injectCookies(url: String) {
        if (url.isBlank()) {
            LogUtils.e({ TAG }, { "Url is empty" })
            return
        }
        val host = getHost(url)
        if (!getInWhiteList(host)) {
            LogUtils.w({ TAG }, { "Url is not in the white list" })
            return
        }
        try {
            LogUtils.d({ TAG }, { "inject start, host = $host" })
            val cookieManager = CookieManager.getInstance()
            clearCookies(cookieManager)
            val expire = getCookieExpireTime()
            getCookies(host, expire).forEach {
                LogUtils.d({ TAG }, { "cookieValue = $it" })
                cookieManager.setCookie(host, it)
            }
            CoroutineScope(Dispatchers.IO).launch { cookieManager.flush() }
        } catch (e: Exception) {
            printStackTrace { e }
        }
    }

    private fun getCookies(host: String, expire: String): List<String> {
        return emptyList()
    }

    /**
     * 清除 cookies
     */
    private fun clearCookies(cookieManager: CookieManager) {
        // Each name is set to an empty value with the past expiry on every domain, which deletes
        // it.
        domains.forEach { domain ->
            // cpUid
            cookieManager.setCookie(
                domain, "cpUid" +
                        "=; Domain=" + domain + "; Expires=${EXPIRES_TIME}"
            )
            // uid
            cookieManager.setCookie(
                domain, "uid" +
                        "=; Domain=" + domain + "; Expires=${EXPIRES_TIME}"
            )
            // sgToken
            cookieManager.setCookie(
                domain, "sgToken" +
                        "=; Domain=" + domain + "; Expires=${EXPIRES_TIME}"
            )
            CoroutineScope(Dispatchers.IO).launch { cookieManager.flush() }
        }
    }

    private fun getHost(url: String): String {
        return if (url.isBlank()) ""
        else {
            // A URL without a scheme or authority gives a null host, which becomes an empty string
            // that the whitelist then rejects.
            Uri.parse(url).host ?: ""
        }
    }

    private fun getInWhiteList(host: String): Boolean {
        return run whiteList@{
            domains.forEach {
                // Case-insensitive match of the domain itself or a subdomain, such as a www prefix;
                // an empty host matches nothing and is rejected.
                if (host.equals(it, true) || host.endsWith(".$it", true))
                    return@whiteList it
            }
            return@whiteList null
        } != null
    }

}
