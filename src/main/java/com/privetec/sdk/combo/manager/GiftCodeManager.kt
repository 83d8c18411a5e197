/*
 * Opens the gift-code page rather than redeeming through a request. redeemGiftCode validates the
 * configured URL and appends the game id, the user's identity token and the role options as query
 * parameters. It then launches the page with showNavigationBar off and isTransparent on.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity
import android.net.Uri
import com.privetec.sdk.api.model.options.RedeemGiftCodeOptions
import com.privetec.sdk.combo.Callback
import com.privetec.sdk.combo.Combo
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.cause.InvalidArgumentsError
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.startWebContentActivity

/**
 * Gift codes are redeemed on the page at the parameter game_gift_code_url, opened in the SDK's web
 * view for the logged-in user's role; the code, when given, is filled in.
 */
object GiftCodeManager {

    private const val GIFT_CODE_URL = "game_gift_code_url"

    /** Needs a logged-in user (Combo.redeemGiftCode checks it first). */
    fun redeemGiftCode(activity: Activity, options: RedeemGiftCodeOptions) {
        val url = GlobalParameters.getStringValue(GIFT_CODE_URL)
        // A parameter that is not an http(s) URL with a host fails with INVALID_GIFT_CODE_URL, and
        // nothing opens.
        if (!url.isWebUrl()) {
            val error = InvalidArgumentsError(GIFT_CODE_URL, url, InvalidArgumentsError.ErrorType.INVALID_GIFT_CODE_URL)
            Callback.onRedeemGiftCodeFail(Errors.create(error))
            return
        }
        // serverId is written through toString, and roleName, giftCode, width and height are
        // appended only when not null. Example: serverId 7, roleId "r1" and giftCode "ABC" add
        // server_id=7, role_id=r1 and gift_code=ABC.
        val builder = Uri.parse(url).buildUpon()
            .appendQueryParameter("game_id", Combo.getGameId())
            .appendQueryParameter("identity_token", IdPManager.user!!.identityToken)
            .appendQueryParameter("server_id", options.serverId.toString())
            .appendQueryParameter("role_id", options.roleId)
        options.roleName?.let { builder.appendQueryParameter("role_name", it) }
        options.giftCode?.let { builder.appendQueryParameter("gift_code", it) }
        options.width?.let { builder.appendQueryParameter("width", it.toString()) }
        options.height?.let { builder.appendQueryParameter("height", it.toString()) }
        activity.startWebContentActivity(builder.build().toString(), showNavigationBar = false, isTransparent = true)
        // Reported right after the page is launched; nothing here waits for the code to be
        // redeemed.
        Callback.onRedeemGiftCode()
    }
}
