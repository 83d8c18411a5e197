/*
 * Callback pair reporting whether a game update succeeded or failed.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

public interface UpdateGameListener {

    public fun onUpdateGameSuccess()

    public fun onUpdateGameFail(error: InternalError)
}
