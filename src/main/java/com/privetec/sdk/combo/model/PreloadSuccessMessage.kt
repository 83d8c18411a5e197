package com.privetec.sdk.combo.model

/**
 * 广告预加载成功
 */
data class PreloadSuccessMessage(
    val placemenId: String
)
