/*
 * Dialog button listener that clears IdPManager's stored dialog first, then forwards a
 * KickOutMessage built with false to onLoginKickOut.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.KickOutMessage
import com.privetec.sdk.combo.view.FangchenmiAlertDialog

class SetKickOutListener : FangchenmiAlertDialog.FangchenmiAlertDialogListener {
    override fun onClickListener() {
        IdPManager.fangchenmiDialog = null
        IdPManager.onLoginKickOut(KickOutMessage(false))
    }
}
