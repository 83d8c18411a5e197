package com.privetec.sdk.combo.model.share

import com.privetec.sdk.combo.model.ShareScene

/**
 * 文字分享
 */
data class TextShareOptions(

    /**
     * 标题
     */
    var title: String? = "",

    /**
     * 文本内容
     */
    var text: String = "",

    /**
     * 分享场景
     */
    var scene: ShareScene? = null

) : ShareOptions()
