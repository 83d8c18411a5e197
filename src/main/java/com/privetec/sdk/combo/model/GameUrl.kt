package com.privetec.sdk.combo.model

/**
 * Each value currently equals its ordinal, from 0 to 4.
 */
enum class GameUrl(val value: Int) {
    // 用户协议
    USER_AGREEMENT(0),

    // 隐私政策
    PRIVACY_POLICY(1),

    // 儿童隐私政策
    PRIVACY_CHILDREN(2),

    // 第三方共享管理列表
    THIRD_PARTY(3),

    // 防沉迷规则
    FANGCHENMI(4),
}
