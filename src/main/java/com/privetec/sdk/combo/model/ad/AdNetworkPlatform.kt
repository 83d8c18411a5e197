package com.privetec.sdk.combo.model.ad

/**
 * UNKNOWN is the catch-all for any ad platform not listed here.
 */
enum class AdNetworkPlatform {
    /** 穿山甲 */
    CSJ,

    /** 腾讯优量汇 */
    TENCENT,

    /** 快手 */
    KUAISHOU,

    /** 百度 */
    BAIDU,

    /** GroMore */
    GROMORE,

    /** OPPO */
    OPPO,

    /** vivo */
    VIVO,

    /** xiaomi */
    XIAOMI,

    /** huawei */
    HUAWEI,

    /** honor */
    HONOR,

    /** 4399 */
    M4399,

    /** 其他广告平台 */
    UNKNOWN
}
