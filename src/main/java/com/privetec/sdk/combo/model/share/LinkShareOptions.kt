package com.privetec.sdk.combo.model.share

import com.privetec.sdk.combo.model.ShareScene

/**
 * 链接分享
 */
data class LinkShareOptions(

    /**
     * 标题
     */
    var title: String? = "",

    /**
     * 文本内容
     */
    var text: String = "",

    /**
     * 分享链接地址
     */
    var linkUrl: String = "",

    /**
     * 分享链接封面图地址
     */
    var linkCoverUrl: String? = "",

    /**
     * 分享场景
     */
    var scene: ShareScene? = null

) : ShareOptions()
