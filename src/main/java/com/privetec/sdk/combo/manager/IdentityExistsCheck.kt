/*
 * Asks the server whether an external identity already exists for the given IdP and then either
 * signs in or starts account linking. An InternalError is logged and reported through
 * Callback.onLoginFail instead.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.Callback
import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.utils.LoadingDialogUtil
import com.privetec.sdk.core.utils.LogUtils

internal suspend fun identityExistsCheck(
    idp: String,
    externalId: String,
    credential: Credential,
) {
    try {
        val identityExists = ComboClient.identityExists(idp, externalId)
        // The dialog is dismissed on both the success and InternalError paths. Other exception
        // types propagate without dismissing it.
        LoadingDialogUtil.dismiss()

        // 有账号则登录，没账号则绑定第三方账号
        if (identityExists) {
            IdPManager.signIn(credential, IdentityExistsUserCallback(credential))
        } else {
            IdPManager.linkAccount(credential)
        }
    } catch (e: InternalError) {
        LoadingDialogUtil.dismiss()
        LogUtils.d(IdentityExistsLogTag, IdentityExistsFailMessage(e))
        Callback.onLoginFail(e)
    }
}
