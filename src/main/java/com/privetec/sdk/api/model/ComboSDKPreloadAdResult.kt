package com.privetec.sdk.api.model

/**
 * ComboSDK加载广告结果。
 * @param placementId 加载成功的广告位 ID。
 */
data class ComboSDKPreloadAdResult(
    val placementId: String
)
