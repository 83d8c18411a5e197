/*
 * Ad click record: network, placement and mediation are required, and the other fields default to
 * rewarded video, zero eCPM and CNY.
 */
package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.ad.AdNetworkPlatform
import com.privetec.sdk.combo.model.ad.AdType

data class ClickAdEvent(
    val adNetworkPlatform: AdNetworkPlatform,
    val adNetWorkPlacementId: String,
    val mediationPlatform: String,
    val comboId: String = "",
    val adType: AdType = AdType.REWARDED_VIDEO,
    val ecpm: Double = 0.0,
    val currencyType: String = "CNY",
)
