package com.privetec.sdk.combo.model.ad

/**
 * 广告类型
 */
enum class AdType {
    /** 激励广告 */
    REWARDED_VIDEO,

    /** 开屏广告 */
    SPLASH,

    /** 插屏广告 */
    INTERSTITIAL,

    /** Banner 广告 */
    BANNER,

    /** 原生广告 */
    NATIVE,

    /** 其他广告 */
    OTHER
}
