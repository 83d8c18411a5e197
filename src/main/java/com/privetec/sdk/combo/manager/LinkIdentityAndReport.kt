/*
 * Links linkCredential to the user's identity token on the server, logs the linked IdP, and shows
 * the welcome dialog for the primary credential.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.utils.LoadingDialogUtil
import com.privetec.sdk.core.utils.LogUtils

internal suspend fun linkIdentityAndReport(
    user: User,
    linkCredential: Credential,
    credential: Credential,
) {
    try {
        val response = ComboClient.linkIdentity(user.identityToken, linkCredential)
        LogUtils.i("IdPManager", "linkedIdp = ${response.linkedIdp}")
        LoadingDialogUtil.dismiss()
        IdPManager.showWelcomeUserDialog(credential)
    } catch (e: InternalError) {
        LoadingDialogUtil.dismiss()
        LogUtils.d(LinkIdentityLogTag, LinkIdentityFailMessage(e))
        // The user and both credentials go to the failure handler. The argument order here
        // (credential, linkCredential) differs from this function's parameter order.
        IdPManager.linkIdentityFail(user, e, credential, linkCredential)
    }
}
