package com.privetec.sdk.api.model

/**
 * ComboSDK登录信息。
 */
data class ComboSDKLoginInfo(
    // Combo ID。
    val comboId: String,
    // 用于游戏服务器验证用户身份的 Identity Token。
    val identityToken: String
)
