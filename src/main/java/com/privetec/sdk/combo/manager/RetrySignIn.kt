/*
 * Retry action: it logs the stored error under the IdPManager tag, then signs in again with the
 * same credential, with RetryAfterActivation as the success callback.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.core.utils.LogUtils

internal class RetrySignIn(
    private val credential: Credential,
    private val error: InternalError
) : () -> Unit {


    override fun invoke() {
        LogUtils.i(IdPManagerTag, RetryErrorLog(error))
        IdPManager.signIn(credential, RetryAfterActivation(credential))
    }

}
