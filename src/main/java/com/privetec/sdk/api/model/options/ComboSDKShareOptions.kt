package com.privetec.sdk.api.model.options

/**
 * 内容分享参数
 */
open class ComboSDKShareOptions(
    var target: ComboSDKShareTarget = ComboSDKShareTarget.SYSTEM
)
