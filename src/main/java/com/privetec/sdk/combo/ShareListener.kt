/*
 * Game-side listener telling whether a share succeeded or failed with an InternalError.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

public interface ShareListener {

    public fun onShareSuccess()

    public fun onShareFail(error: InternalError)
}
