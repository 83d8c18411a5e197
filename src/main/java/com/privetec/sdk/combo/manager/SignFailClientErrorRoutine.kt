/*
 * Reports a client-side sign-in failure. run gets an Activity from IdPManager and shows the error
 * message with an acknowledge button. Only when that button is pressed is the credential's login
 * token cleared and the user returned to login.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.R
import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.utils.clearLoginToken
import com.privetec.sdk.combo.view.AlertDialog
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.safelyShow

internal class SignFailClientErrorRoutine(private val error: InternalError, val credential: Credential) {

    fun run() {
        IdPManager.withActivity { activity ->
            AlertDialog(activity)
                .setContentText(error.errorMsg)
                .setLeftButtonText(
                    R.color.combo_theme_color,
                    activity.getString(R.string.combo_acknowledge_button),
                    object : AlertDialog.AlertDialogLeftListener {
                        override fun onLeftClickListener() {
                            // Clearing comes before backToLogin, and nothing is cleared unless
                            // this button is pressed.
                            Bus.clearLoginToken(credential)
                            IdPManager.backToLogin(activity)
                        }
                    })
                .safelyShow()
        }
    }
}
