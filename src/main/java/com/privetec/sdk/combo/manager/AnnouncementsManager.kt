/*
 * Two independent calls. checkAnnouncements asks ComboClient whether there are unread
 * announcements and reports the answer. openAnnouncements builds the page URL from the configured
 * parameter plus the ids stored by setup, then launches it. setup has to run first, otherwise
 * game_id and distro are appended with their initial empty values.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity
import android.net.Uri
import com.privetec.sdk.combo.Callback
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.InvalidArgumentsError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.startWebContentActivity
import com.privetec.sdk.core.utils.LogUtils

/**
 * The game's announcements: the server says whether a player has unread ones, and the page at the
 * parameter game_announcements_url shows them in the SDK's web view.
 */
object AnnouncementsManager {

    private const val TAG = "AnnouncementsManager"

    private const val ANNOUNCEMENTS_URL = "game_announcements_url"

    private var gameId: String = ""
    private var distro: String = ""

    fun setup(activity: Activity, gameId: String, distro: String) {
        this.gameId = gameId
        this.distro = distro
    }

    /**
     * Suspends in the caller's coroutine. Only InternalError failures become
     * onCheckAnnouncementsFail.
     */
    suspend fun checkAnnouncements(activity: Activity, profile: String?, level: Int?) {
        try {
            val available = ComboClient.checkAnnouncements(profile, level)
            LogUtils.d({ TAG }) { "checkAnnouncements $available" }
            Callback.onCheckAnnouncements(available)
        } catch (error: InternalError) {
            LogUtils.d({ TAG }) { "checkAnnouncements fail $error" }
            Callback.onCheckAnnouncementsFail(error)
        }
    }

    /** width and height are the page's share of the screen, in percent; the page lays itself out. */
    fun openAnnouncements(activity: Activity, profile: String?, level: Int?, width: Int?, height: Int?) {
        val url = GlobalParameters.getStringValue(ANNOUNCEMENTS_URL)
        // Checked before anything is built: a parameter that is not an http(s) URL with a host
        // fails with INVALID_ANNOUNCEMENTS_URL, and nothing opens.
        if (!url.isWebUrl()) {
            val error = InvalidArgumentsError(
                ANNOUNCEMENTS_URL, url, InvalidArgumentsError.ErrorType.INVALID_ANNOUNCEMENTS_URL
            )
            Callback.onOpenAnnouncementsFail(Errors.create(error))
            return
        }
        // buildUpon keeps the URL's own query and appends to it; null arguments are left out.
        // Example: profile "p", level 3 and no size give ...game_id=G&distro=D&profile=p&level=3.
        val builder = Uri.parse(url).buildUpon()
            .appendQueryParameter("game_id", gameId)
            .appendQueryParameter("distro", distro)
        profile?.let { builder.appendQueryParameter("profile", it) }
        level?.let { builder.appendQueryParameter("level", it.toString()) }
        width?.let { builder.appendQueryParameter("width", it.toString()) }
        height?.let { builder.appendQueryParameter("height", it.toString()) }
        activity.startWebContentActivity(builder.build().toString(), showNavigationBar = false, isTransparent = true)
        // Success is reported as soon as the page is launched, not when it closes.
        Callback.onOpenAnnouncements()
    }
}
