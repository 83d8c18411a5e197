package com.privetec.sdk.api.model.options

/**
 *<language.cn> 游戏角色信息。 </language.cn>
 *<language.en> Game role information. </language.en>
 *
 */
data class ComboSDKRoleInfo(
    /**
     *<language.cn> 游戏角色 ID，长度不超过 32 字符。 </language.cn>
     *<language.en> Game role Id. No more than 32 characters in length.</language.en>
     *
     * @return Game role Id, up to 32 characters in length.
     */
    val roleId : String? = "",

    /**
     *<language.cn> 游戏角色名称，长度不超过 32 字符。 </language.cn>
     *<language.en> Game name. Up to 32 characters in length. </language.en>
     *
     * @return Game name. Up to 32 characters in length.
     */
    val roleName : String? = "",

    /**
     *<language.cn> 游戏角色等级。 </language.cn>
     *<language.en> Game character level. </language.en>
     *
     * @return Game character level.
     */
    val roleLevel : Int? = 0,

    /**
     *<language.cn> 游戏角色创建时间，unix 时间戳秒数。 </language.cn>
     *<language.en> game role creation time, unix timestamp seconds. </language.en>
     *
     * @return The game role creation time, the unix timestamp in seconds.
     */
    val roleCreateTime : Long? = 0,

    /**
     *<language.cn> 游戏角色所在服务器 ID，长度不超过 32 字符。 </language.cn>
     *<language.en> Server Id of the game role. Up to 32 characters in length. </language.en>
     *
     * @return Server Id of the game role, up to 32 characters in length.
     */
    val serverId : String? = "",

    /**
     *<language.cn> 设备区服名称</language.cn>
     *<language.en> Server name</language.en>
     *
     * @return Server name.
     */
    val serverName : String? = "",

    )
