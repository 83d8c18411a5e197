package com.privetec.sdk.api.model.options

/**
 *<language.cn> 检查是否有公告的选项。 </language.cn>
 *<language.en> Check if there are any options for the notification. </language.en>
 *
 */
data class CheckAnnouncementsOptions(
    /**
     *<language.cn> 当前用户的游戏内唯一标识，不超过 32 字符，会用来进行检查。 </language.cn>
     *<language.en> The user's online unique id which is 32 characters long will be used to check. </language.en>
     *
     * @return The user's online unique id（up to 32 characters in length）.
     */
    val profile: String?,
    /**
     *<language.cn> 当前角色等级。 </language.cn>
     *<language.en> The current role level. </language.en>
     *
     * @return The current role level.
     */
    val level: Int?,
)
