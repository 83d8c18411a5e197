/*
 * Handles the tip dialog's button by clearing IdPManager's stored dialog reference, then passing
 * the captured user to successAction.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.view.FangchenmiAlertDialog

class FangchenmiTipKnowListener internal constructor(
    private val successAction: ((User) -> Unit),
    private val user: User
) : FangchenmiAlertDialog.FangchenmiAlertDialogListener {
    override fun onClickListener() {
        IdPManager.fangchenmiDialog = null
        successAction(user)
    }
}
