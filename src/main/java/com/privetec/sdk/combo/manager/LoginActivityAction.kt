/*
 * Starts login on an Activity for a given IdP by looking up the handler registered under the IdP's
 * module and delegating to it.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity

import com.privetec.sdk.combo.model.account.IdP
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.SharePreferenceUtils
import com.privetec.sdk.core.utils.clearIsRecentLogined

internal class LoginActivityAction(private val idp: IdP) : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        LogUtils.d(LoginActivityLogTag, LoginIdpMessage(idp))
        val iIdP = IdPManager.idPMap[idp.toModule()]
        if (iIdP != null) {
            iIdP.login(activity)
        } else {
            SharePreferenceUtils.clearIsRecentLogined(activity)
            IdPManager.login(activity)
        }
    }
}
