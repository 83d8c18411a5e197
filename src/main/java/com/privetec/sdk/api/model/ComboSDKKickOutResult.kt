package com.privetec.sdk.api.model

/**
 * 监听账号异地登录返回结果。
 */
data class ComboSDKKickOutResult(
        // 是否需要结束当前会话。
        val shouldExit: Boolean
)
