/*
 * Holds one ad's network, placement, mediation platform, type, eCPM and currency as a value.
 */
package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.ad.AdNetworkPlatform
import com.privetec.sdk.combo.model.ad.AdType

/**
 * Fields left unset default to rewarded video, an empty comboId, zero eCPM and CNY.
 */
data class ShowAdCompletionEvent(
    val adNetworkPlatform: AdNetworkPlatform,
    val adNetWorkPlacementId: String,
    val mediationPlatform: String,
    val adType: AdType = AdType.REWARDED_VIDEO,
    val comboId: String = "",
    val ecpm: Double = 0.0,
    val currencyType: String = "CNY"
)
