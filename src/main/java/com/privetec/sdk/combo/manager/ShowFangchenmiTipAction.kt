/*
 * Runs on a given activity to build a tip dialog, wire its button to a listener carrying the
 * success callback and user, and show it. The dialog is then recorded in IdPManager.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity

import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.view.FangchenmiAlertDialog
import com.privetec.sdk.core.utils.safelyShow

internal class ShowFangchenmiTipAction(
    private val successAction: ((User) -> Unit),
    private val user: User
) : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        val dialog = FangchenmiAlertDialog(activity)
        dialog.setKnowBtnClickListener(FangchenmiTipKnowListener(successAction, user))
        dialog.safelyShow()
        // Stored so the kick-out action can find it showing, and so its button listener can clear
        // it.
        IdPManager.fangchenmiDialog = dialog
    }
}
