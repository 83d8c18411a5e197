/*
 * Listener pair for logout: onLogout when it succeeds, onLogoutFail with the InternalError when it
 * does not.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

/**
 * onLogout receives the comboId of the user who logged out.
 */
public interface LogoutListener {

    public fun onLogout(comboId: String)

    public fun onLogoutFail(error: InternalError)
}
