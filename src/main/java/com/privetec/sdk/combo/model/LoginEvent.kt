package com.privetec.sdk.combo.model

/**
 * 登录打点事件
 */
data class LoginEvent(
    val comboId: String,
    val idp: String
)
