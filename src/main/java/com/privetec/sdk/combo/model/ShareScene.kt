package com.privetec.sdk.combo.model

/**
 * 微信好友分享：0
 * 微信朋友圈分享：1
 * 微信收藏分享：2
 * 抖音编辑页：3
 * 抖音发布页：4
 * 抖音联系人：5
 * QQ好友分享：6
 * QQ空间分享：7
 */
enum class ShareScene(
    val value: Int
) {
    /**
     * Each value must match the numbered list above and stay unique.
     */
    WEIXIN_SESSION(0),
    WEIXIN_TIMELINE(1),
    WEIXIN_FAVORITE(2),
    DOUYIN_EDIT(3),
    DOUYIN_PUBLISH(4),
    DOUYIN_CONTACTS(5),
    QQ(6),
    QQ_QZONE(7);
}
