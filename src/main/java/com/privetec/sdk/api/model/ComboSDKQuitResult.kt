package com.privetec.sdk.api.model

/**
 * ComboSDK退出返回结果。
 */
class ComboSDKQuitResult
