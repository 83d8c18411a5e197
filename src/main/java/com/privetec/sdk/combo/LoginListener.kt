package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.model.error.InternalError

/**
 * Login outcome: the signed-in User, or an InternalError.
 */
public interface LoginListener {

    public fun onLoginSuccess(user: User)

    public fun onLoginFail(error: InternalError)
}
