package com.privetec.sdk.api.model.options

/**
 * 文本分享参数
 */
data class ComboSDKTextShareOptions(
    var title: String? = "",
    var text: String = "",
    var scene: ComboSDKShareScene? = null
) : ComboSDKShareOptions()
