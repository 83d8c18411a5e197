/*
 * Optional identity provider actions, all no-ops by default; disableLogin returns false, so login
 * stays enabled unless overridden.
 */
package com.privetec.sdk.combo.interfaces

import android.app.Activity
import com.privetec.sdk.combo.model.Feature
import com.privetec.sdk.combo.model.UpdateGameOptions
import com.privetec.sdk.combo.model.account.Credential

interface IIdPFeature : IFeature {
    fun disableLogin(): Boolean = false
    fun linkAccount(credential: Credential) {}
    fun quit(activity: Activity) {}
    fun contactSupport(activity: Activity) {}
    fun updateGame(activity: Activity, options: UpdateGameOptions) {}
}
