package com.privetec.sdk.api.model.options

/**
 *<language.cn> 语言偏好。 </language.cn>
 *<language.en> Language preference. </language.en>
 *
 */
enum class LanguagePreference(
    /**
     *<language.cn> 获取字段值。 </language.cn>
     *<language.en> Get the field value. </language.en>
     *
     * @return The field value.
     */
    val value: Int
) {
    /**
     *<language.cn> 跟随系统。 </language.cn>
     *<language.en> Follow the system language. </language.en>
     *
     */
    FollowSystem(0),

    /**
     *<language.cn> 简体中文。 </language.cn>
     *<language.en> Simplified Chinese. </language.en>
     *
     */
    ChineseSimplified(1),

    /**
     *<language.cn> 英文。 </language.cn>
     *<language.en> English. </language.en>
     *
     */
    English(2)
}
