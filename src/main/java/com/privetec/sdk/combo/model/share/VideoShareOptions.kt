package com.privetec.sdk.combo.model.share

import com.privetec.sdk.combo.model.ShareScene

/**
 * 视频分享
 */
data class VideoShareOptions(

    /**
     * 标题
     */
    var title: String? = "",

    /**
     * 文本内容
     */
    var text: String? = "",

    /**
     * 分享视频地址
     */
    var videoUrl: String = "",

    /**
     * 分享视频封面图地址
     */
    var videoCoverUrl: String? = "",

    /**
     * Hashtag
     */
    var hashtag: String? = "",

    /**
     * 分享场景
     */
    var scene: ShareScene? = null

) : ShareOptions()
