/*
 * Files a complaint in two steps. complain validates the configured page URL, gets a ticket from
 * ComboClient in a main-thread coroutine, and opens the page with the ticket, game id and options
 * as query parameters. Later, onComplainEvent turns the Closed event into Callback.onComplain. The
 * complaining flag links the two steps. setup has to run first, both for the game id and so that
 * Bus delivers the event.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity
import android.net.Uri
import com.privetec.sdk.api.model.options.ComplainOptions
import com.privetec.sdk.combo.Callback
import com.privetec.sdk.combo.model.ComplainEvent
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.InvalidArgumentsError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.networking.model.CreateComplainTicket
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.startWebContentActivity
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A player's complaint about a target (a player, a message...): the server issues a ticket for it,
 * the page at the parameter game_complain_url takes the complaint in the SDK's web view, and the
 * listener hears of it once that page is closed (ComplainEvent.Closed).
 */
object ComplainManager {

    private const val TAG = "ComplainManager"

    private const val COMPLAIN_URL = "game_complain_url"

    private var gameId: String = ""

    /** True while a complaint page this manager opened has not been closed yet. */
    private var complaining = false

    fun setup(activity: Activity, gameId: String) {
        this.gameId = gameId
        // Without this registration onComplainEvent never runs, and onComplain is never reported.
        Bus.register(this)
    }

    /** Needs a logged-in user (Combo.complain checks it first). */
    fun complain(activity: Activity, options: ComplainOptions) {
        val url = GlobalParameters.getStringValue(COMPLAIN_URL)
        // A parameter that is not an http(s) URL with a host fails at once, before any request.
        if (!url.isWebUrl()) {
            Callback.onComplainFail(Errors.create(InvalidArgumentsError(COMPLAIN_URL, url)))
            return
        }
        val request = CreateComplainTicket.Request(
            identityToken = IdPManager.user!!.identityToken,
            targetType = options.targetType,
            targetId = options.targetId,
            targetName = options.targetName,
            serverId = options.serverId,
            roleId = options.roleId,
            roleName = options.roleName,
        )
        // A new main-thread scope is created for each call, and nothing here cancels it.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val ticket = ComboClient.createComplainTicket(request)
                LogUtils.d({ TAG }) { "complain ticket = $ticket" }
                // Example: category "chat", width 80 and no height append game_id, ticket,
                // category=chat and width=80 after the page URL's own query.
                val builder = Uri.parse(url).buildUpon()
                    .appendQueryParameter("game_id", gameId)
                    .appendQueryParameter("ticket", ticket)
                options.category?.let { builder.appendQueryParameter("category", it) }
                options.width?.let { builder.appendQueryParameter("width", it.toString()) }
                options.height?.let { builder.appendQueryParameter("height", it.toString()) }
                // Set before the page opens, so that a later Closed event is accepted.
                complaining = true
                activity.startWebContentActivity(builder.build().toString(), showNavigationBar = false, isTransparent = true)
            } catch (error: InternalError) {
                LogUtils.d({ TAG }) { "complain fail $error" }
                Callback.onComplainFail(error)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    internal fun onComplainEvent(event: ComplainEvent) {
        when (event) {
            // Only the first Closed after a complaint page opened is reported. The flag is cleared
            // before the callback, so a Closed arriving at any other time is ignored.
            ComplainEvent.Closed -> if (complaining) {
                complaining = false
                Callback.onComplain()
            }
        }
    }
}
