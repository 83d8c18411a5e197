/*
 * Carries the outcome of showing an ad. Only showAdStatus and adInfo must be given, and every
 * other field falls back to a default when omitted.
 */
package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.ad.AdContext
import com.privetec.sdk.combo.model.ad.AdInfo
import com.privetec.sdk.combo.model.ad.AdNetworkPlatform
import com.privetec.sdk.combo.model.ad.AdType
import com.privetec.sdk.combo.model.ad.ShowAdStatus

/**
 * The defaults assume a rewarded video with an ecpm of 0.0 in CNY, an UNKNOWN network platform, a
 * null context and empty strings.
 */
data class ShowAdSuccessMessage(

    /**
     * 广告展示的状态
     */
    val showAdStatus: ShowAdStatus,

    /**
     * ad details
     */
    val adInfo: AdInfo,

    val originAdPlatform: String = "",

    /**
     * ad source id
     */
    val adSourceId: String = "",

    /**
     * may be null
     */
    val context: AdContext? = null,

    val adNetworkPlatform: AdNetworkPlatform = AdNetworkPlatform.UNKNOWN,

    /**
     * mediation platform
     */
    val mediationPlatform: String = "",

    val adType: AdType = AdType.REWARDED_VIDEO,

    /**
     * 预测实际收益
     */
    val ecpm: Double = 0.0,

    /**
     * 当前的货币类型
     */
    val currencyType: String = "CNY",

    ) {
}
