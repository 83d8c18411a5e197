/*
 * Finishes a sign-in. run either completes login at once or, on the main coroutine scope, shows a
 * welcome dialog for IdPManager.user that lets the user confirm or switch account.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.Module
import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.clearLoginToken
import com.privetec.sdk.combo.view.WelcomeUserDialog
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.safelyShow
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class WelcomeUserDialogRoutine(private val credential: Credential) {

    fun run() {
        IdPManager.withActivity { activity ->
            if (GlobalParameters.hideAccountSwitcher()) {
                IdPManager.loginSuccess()
            } else {
                MainScope().launch {
                    // IdPManager.user must be set before run, or the !! throws
                    // NullPointerException.
                    val dialog = WelcomeUserDialog(activity, IdPManager.user!!, credential)
                    dialog.setSwitchAccountListener(object : WelcomeUserDialog.WelcomeDialogListener {
                        override fun onSwitchAccountListener() {
                            // Switching never calls loginSuccess. It removes the pending kick-out
                            // callback and clears the token, and switchAccount runs only if a
                            // PRIVETEC_ACCOUNT entry exists.
                            IdPManager.handler.removeCallbacks(IdPManager.kickOutRunnable)
                            Bus.clearLoginToken(credential)
                            IdPManager.idPMap[Module.PRIVETEC_ACCOUNT]
                                ?.switchAccount(activity)
                        }

                        override fun onFinish() {
                            IdPManager.loginSuccess()
                        }
                    })
                    dialog.safelyShow()
                }
            }
        }
    }
}
