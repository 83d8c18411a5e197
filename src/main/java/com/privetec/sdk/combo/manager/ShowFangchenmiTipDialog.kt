/*
 * Wraps the callback and user in ShowFangchenmiTipAction and gives it to IdPManager.withActivity.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.account.User

suspend fun showFangchenmiTipDialog(successAction: ((User) -> Unit), user: User) {
    IdPManager.withActivity(ShowFangchenmiTipAction(successAction, user))
}
