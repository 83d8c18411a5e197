package com.privetec.sdk.api.model.options

/**
 * 公告打开参数
 */
data class OpenAnnouncementsOptions(
    val profile: String?,
    val level: Int?,
    val width: Int?,
    val height: Int?
)
