package com.privetec.sdk.combo.model.share

import com.privetec.sdk.combo.model.ShareScene

/**
 * 图片分享
 */
data class ImageShareOptions(

    /**
     * 标题
     */
    var title: String? = "",

    /**
     * 文本内容
     */
    var text: String? = "",

    /**
     * 分享图片地址
     */
    var imageUrl: String = "",

    /**
     * Hashtag
     */
    var hashtag: String? = "",

    /**
     * 分享场景
     */
    var scene: ShareScene? = null

) : ShareOptions()
