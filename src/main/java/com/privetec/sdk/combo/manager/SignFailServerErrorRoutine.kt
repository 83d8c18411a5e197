/*
 * Shows a server-side failure message with a retry button. What retrying does is left to the
 * caller's action, which runs only when that button is pressed.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.R
import com.privetec.sdk.combo.view.AlertDialog
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.core.utils.safelyShow

internal class SignFailServerErrorRoutine(private val msg: String, private val action: () -> Unit) {

    fun run() {
        // The button label comes from getStringById, not from the activity's own resources.
        IdPManager.withActivity { activity ->
            AlertDialog(activity)
                .setContentText(msg)
                .setLeftButtonText(
                    R.color.combo_theme_color,
                    getStringById(R.string.combo_retry_button),
                    object : AlertDialog.AlertDialogLeftListener {
                        override fun onLeftClickListener() {
                            action()
                        }
                    })
                .safelyShow()
        }
    }
}
