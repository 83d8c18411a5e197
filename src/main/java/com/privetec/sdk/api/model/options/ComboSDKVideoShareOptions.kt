package com.privetec.sdk.api.model.options

/**
 * 视频分享参数
 */
data class ComboSDKVideoShareOptions(
    var title: String? = "",
    var text: String? = "",
    var videoUrl: String = "",
    var videoCoverUrl: String? = "",
    var hashtag: String? = "",
    var scene: ComboSDKShareScene? = null
) : ComboSDKShareOptions()
