package com.privetec.sdk.api.model

/**
 * ComboSDK登出返回结果。
 */
data class ComboSDKLogoutResult(
    val comboId: String
)
