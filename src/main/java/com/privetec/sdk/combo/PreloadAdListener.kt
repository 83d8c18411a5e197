/*
 * Preload callbacks: success gives the placement id, failure an InternalError.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

public interface PreloadAdListener {

    public fun onPreloadAd(placementId: String)

    public fun onPreloadFail(error: InternalError)
}
