package com.privetec.sdk.api.model

/**
 * ComboSDK下载页返回结果。
 */
data class ComboSDKDownloadUrlResult(
    // ComboSDK下载页地址。
    val downloadUrl: String
)
