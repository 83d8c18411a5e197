/*
 * Ad display callbacks: onShowAd gets a ShowAdStatus and a token defaulting to empty; failures
 * arrive as InternalError.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.ad.ShowAdStatus
import com.privetec.sdk.combo.model.error.InternalError

public interface ShowAdListener {

    public fun onShowAd(showAdStatus: ShowAdStatus, adToken: String = "")

    public fun onShowAdFail(error: InternalError)
}
