/*
 * Runs on an activity: if IdPManager's stored dialog is showing, it goes through setKickOut again.
 * Otherwise a new dialog goes through setKickOut, is shown, and is stored.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity

import com.privetec.sdk.combo.view.FangchenmiAlertDialog
import com.privetec.sdk.core.utils.safelyShow

// Reuses the dialog already on screen, otherwise shows a new one
val showKickOutDialogAction: (Activity) -> Unit = { activity: Activity ->
    if (IdPManager.fangchenmiDialog?.isShowing == true) {
        IdPManager.fangchenmiDialog?.let(IdPManager::setKickOut)
    } else {
        val dialog = FangchenmiAlertDialog(activity)
        IdPManager.setKickOut(dialog)
        dialog.safelyShow()
        // Stored only after showing, so a later call sees it showing and skips creating another.
        IdPManager.fangchenmiDialog = dialog
    }
}
