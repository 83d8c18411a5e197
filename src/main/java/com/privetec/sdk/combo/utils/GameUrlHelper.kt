/*
 * Opens the game's agreement, privacy and other pages in the in-SDK web screen, using URLs from
 * the global parameters.
 */
package com.privetec.sdk.combo.utils

import android.app.Activity
import com.privetec.sdk.combo.model.GameUrl
import com.privetec.sdk.combo.parmeters.GlobalParameters

object GameUrlHelper {

    /**
     * The URLs are read once, when this object is first used, so parameters loaded after that
     * point do not change them.
     */
    private val urls = mapOf(
        GameUrl.USER_AGREEMENT to GlobalParameters.getStringValue("game_url_user_agreement"),
        GameUrl.PRIVACY_POLICY to GlobalParameters.getStringValue("game_url_privacy_policy"),
        GameUrl.PRIVACY_CHILDREN to GlobalParameters.getStringValue("game_url_privacy_children"),
        GameUrl.THIRD_PARTY to GlobalParameters.getStringValue("game_url_third_party"),
        GameUrl.FANGCHENMI to GlobalParameters.getStringValue("game_url_fangchenmi"),
    )

    fun openGameUrl(activity: Activity, url: GameUrl) {
        activity.startWebContentActivity(urls[url] ?: "")
    }
}
