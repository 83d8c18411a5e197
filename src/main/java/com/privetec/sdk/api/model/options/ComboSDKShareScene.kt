package com.privetec.sdk.api.model.options

/**
 * 内容分享场景
 */
enum class ComboSDKShareScene(val value: Int) {
    /// 微信会话
    WEIXIN_SESSION(0),

    /// 微信朋友圈
    WEIXIN_TIMELINE(1),

    /// 微信收藏
    WEIXIN_FAVORITE(2),

    /// 抖音编辑
    DOUYIN_EDIT(3),

    /// 抖音发布
    DOUYIN_PUBLISH(4),

    /// 抖音联系人
    DOUYIN_CONTACTS(5),

    /// QQ 好友
    QQ(6),

    /// QQ 空间
    QQ_QZONE(7)
}
