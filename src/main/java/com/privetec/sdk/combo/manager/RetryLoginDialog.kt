/*
 * Shows an error alert whose single retry button returns to login. Because it is an (Activity) ->
 * Unit, it can be handed to any code that supplies the current Activity and invokes it.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity
import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.view.AlertDialog
import com.privetec.sdk.core.utils.safelyShow

internal class RetryLoginDialog(private val error: InternalError) : (Activity) -> Unit {

    override fun invoke(activity: Activity) {
        // The button label is read from the given activity's resources.
        AlertDialog(activity)
            .setContentText(error.errorMsg)
            .setLeftButtonText(
                R.color.combo_theme_color,
                activity.getString(R.string.combo_retry_button),
                object : AlertDialog.AlertDialogLeftListener {
                    override fun onLeftClickListener() {
                        IdPManager.backToLogin(activity)
                    }
                })
            .safelyShow()
    }
}
