/*
 * Holds one in-game character's ID, name, level, creation time and server.
 */
package com.privetec.sdk.combo.model

/**
 * Every field defaults to empty or zero, so RoleInfo() needs no arguments.
 */
data class RoleInfo(
    // 游戏内部的角色ID
    val roleId: String = "",
    // 游戏内的角色名称
    val roleName: String = "",
    // 游戏内的角色等级
    val roleLevel: Int = 0,
    // 角色创建时间
    val roleCreateTime: Long = 0L,
    // 角色所在的游戏服务器ID
    val serverId: String = "",
    // 角色所在的游戏服务器名称
    val serverName: String = ""
)
