package com.privetec.sdk.api.model

/**
 * ComboSDK登录返回结果。
 * @param loginInfo 登录返回信息。
 */
data class ComboSDKLoginResult(
    var loginInfo: ComboSDKLoginInfo? = null
)
