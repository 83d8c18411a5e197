package com.privetec.sdk.api.model.options

/**
 * 分享平台
 */
enum class ComboSDKShareTarget(val value: Int) {
    /**
     * 系统平台
     */
    SYSTEM(0),

    /**
     * TapTap 平台
     */
    TAPTAP(1),

    /**
     * 声网平台
     */
    AGORA(2),

    /**
     * 微信平台
     */
    WEIXIN(3),

    /**
     * 微博平台
     */
    WEIBO(4),

    /**
     * 抖音平台
     */
    DOUYIN(5),

    /**
     * QQ 平台
     */
    QQ(6)
}
