/*
 * Identity provider adapter contract built on the optional actions of IIdPFeature. Login is the
 * only action without a default: switchAccount simply reruns it, logout logs and posts a logout
 * success on the Bus, and the role reports and signInCompletion only log. resetGuest returns false
 * and lastCredential is null unless an implementation overrides them.
 */
package com.privetec.sdk.combo.interfaces

import android.app.Activity
import com.privetec.sdk.combo.model.RoleInfo
import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.utils.logoutSuccess
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.LogUtils

interface IIdP : IIdPFeature {
    val version: String
    fun setup(activity: Activity, idPParameters: IdPParameters) {}
    fun login(activity: Activity)
    fun switchAccount(activity: Activity) = login(activity)
    fun logout(activity: Activity) {
        LogUtils.d({ "Idp" }) { "logout" }
        // An implementation that overrides logout must post this success event itself if it still
        // needs it.
        Bus.logoutSuccess()
    }

    fun reportCreateRole(roleInfo: RoleInfo) {
        LogUtils.i({ "Idp" }) { "reportCreateRole = $roleInfo" }
    }

    fun reportEnterGame(roleInfo: RoleInfo) {
        LogUtils.i({ "Idp" }) { "reportEnterGame = $roleInfo" }
    }

    fun resetGuest(activity: Activity): Boolean = false

    val lastCredential: Credential?
        get() = null

    fun signInCompletion(
        isSucceed: Boolean,
        credential: Credential,
        error: InternalError? = null
    ) {
        LogUtils.i({ "Idp" }) { "signInCompletion credential = $credential error = $error" }
    }
}
