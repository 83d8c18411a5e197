package com.privetec.sdk.api.model

/**
 * ComboSDK跳转开放外链的返回结果。
 */
class ComboSDKOpenShortLinkResult
