package com.privetec.sdk.api.model.options

/**
 *<language.cn> 服务区域。 </language.cn>
 *<language.en> Service region. </language.en>
 *
 */
enum class ComboSDKEndpoint (
    /**
     *<language.cn> 获取服务区域的平台地址。 </language.cn>
     *<language.en> Get a platform address for a service region. </language.en>
     *
     * @return The platform address of the service region.
     */
    val value: String
)
{
    /**
     *<language.cn> 中国大陆。 </language.cn>
     *<language.en> Chinese mainland. </language.en>
     *
     */
    CHINA("https://api-cn.example"),

    /**
     *<language.cn> 海外。 </language.cn>
     *<language.en> Overseas. </language.en>
     *
     */
    GLOBAL("https://api-global.example")
}
