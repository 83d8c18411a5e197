package com.privetec.sdk.combo.model

/**
 * These values overlap ShareScene's codes (QQ is 6 in both), so never interchange them.
 */
enum class ShareTarget(val value: Int) {
    /**
     * 系统分享
     */
    SYSTEM(0),

    /**
     * TapTap分享
     */
    TAPTAP(1),

    /**
     * 声网分享
     */
    AGORA(2),

    /**
     * 微信分享
     */
    WEIXIN(3),

    /**
     * 微博分享
     */
    WEIBO(4),

    /**
     * 抖音分享
     */
    DOUYIN(5),

    /**
     * QQ分享
     */
    QQ(6)
}
