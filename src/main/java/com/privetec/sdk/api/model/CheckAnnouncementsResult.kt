package com.privetec.sdk.api.model

/**
 * 检查新公告接口结果。
 */
data class CheckAnnouncementsResult(
    // 是否有新公告。
    val newAnnouncementsAvailable: Boolean
)
