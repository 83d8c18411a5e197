package com.privetec.sdk.combo.model

/**
 * 注册打点事件
 */
data class RegisterEvent(
    val comboId: String,
    val idp: String
)
