/*
 * Callback pair for a complaint request: success, or failure with an InternalError.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

public interface ComplainListener {

    public fun complain()

    public fun complainFail(error: InternalError)
}
