package com.privetec.sdk.api.model.options

/**
 * 投诉参数
 */
data class ComplainOptions(
    val targetType: String,
    val targetId: String,
    val targetName: String,
    var category: String?,
    var serverId: String?,
    var roleId: String?,
    var roleName: String?,
    val width: Int?,
    val height: Int?
)
