/*
 * Passes the shared kick-out dialog action to IdPManager.withActivity from within a coroutine.
 */
package com.privetec.sdk.combo.manager

suspend fun showFangchenmiKickOutDialog() {
    IdPManager.withActivity(showKickOutDialogAction)
}
