/*
 * Setup callbacks: success delivers distro, game id, SDK version and a super-properties map;
 * failure delivers an InternalError.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

public interface SetupListener {

    public fun onSetupSuccess(
        distro: String,
        gameId: String,
        sdkVersion: String,
        thinkingDataSuperProperties: Map<String, Any>
    )

    public fun onSetupFail(error: InternalError)
}
