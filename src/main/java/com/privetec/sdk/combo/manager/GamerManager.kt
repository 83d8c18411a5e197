/*
 * Suspend helpers for the game's links that run in the caller's coroutine. getDownloadUrl forwards
 * the URL that ComboClient returns, or its InternalError, to the listener. openShortLink checks
 * its input, has ComboClient resolve the link and opens the result. The file also holds isWebUrl,
 * which the other managers use to check configured page URLs.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity
import android.net.Uri
import com.privetec.sdk.combo.DownloadUrlListener
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.InvalidArgumentsError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.utils.startWebContentActivity
import com.privetec.sdk.core.utils.LogUtils

/**
 * The game's own links on the Combo server: its download page and its short links.
 */
object GamerManager {

    private const val TAG = "GamerManager"

    suspend fun getDownloadUrl(listener: DownloadUrlListener) {
        try {
            val downloadUrl = ComboClient.getDownloadUrl()
            LogUtils.d({ TAG }) { "getDownloadUrl $downloadUrl" }
            listener.onDownloadUrl(downloadUrl)
        } catch (error: InternalError) {
            LogUtils.d({ TAG }) { "getDownloadUrl fail $error" }
            listener.onDownloadUrlFail(error)
        }
    }

    /**
     * shortLink must be an http(s) URL and no gameData key may be blank. The server turns the link
     * and its game data into the page the SDK's web view opens.
     */
    suspend fun openShortLink(
        activity: Activity,
        shortLink: String,
        gameData: Map<String, String>,
        onResult: (InternalError?) -> Unit
    ) {
        // Arguments are checked in order, URL first. Each failure is reported through onResult and
        // returns without any request.
        if (!shortLink.isWebUrl()) {
            onResult(
                Errors.create(
                    InvalidArgumentsError(
                        "shortLink", shortLink, InvalidArgumentsError.ErrorType.INVALID_SHORT_LINK
                    )
                )
            )
            return
        }
        // Only keys are checked: a key of spaces such as " " fails, while blank values pass.
        if (gameData.keys.any { it.isBlank() }) {
            onResult(
                Errors.create(
                    InvalidArgumentsError(
                        "gameData", gameData.toString(), InvalidArgumentsError.ErrorType.INVALID_GAME_DATA
                    )
                )
            )
            return
        }
        try {
            // onResult(null) signals success and is called only after the page is launched.
            val url = ComboClient.resolveShortLink(shortLink, gameData)
            LogUtils.d({ TAG }) { "openShortLink $url" }
            activity.startWebContentActivity(url)
            onResult(null)
        } catch (error: InternalError) {
            LogUtils.d({ TAG }) { "openShortLink fail $error" }
            onResult(error)
        }
    }
}

/** True for an http or https URL with a host. */
internal fun String.isWebUrl(): Boolean {
    // The scheme must equal http or https exactly and the host must be non-empty; a relative path
    // or any other scheme returns false.
    val uri = Uri.parse(this)
    return (uri.scheme == "http" || uri.scheme == "https") && !uri.host.isNullOrEmpty()
}
