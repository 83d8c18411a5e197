package com.privetec.sdk.api.model.options

/**
 *<language.cn> 广告选项。 </language.cn>
 *<language.en> Options of the ad. </language.en>
 *
 */
data class AdsOptions(
    /**
     *<language.cn> 获取广告位标识符。 </language.cn>
     *<language.en> Get the identifier of the ad placement. </language.en>
     *
     * @return The identifier of the ad placement.
     */
    val placementId: String,
    /**
     *<language.cn> 广告使用的场景ID，小于 64 字符。(该字段默认为""，如果要使用场景ID，需要在开发者中心添加场景id) </language.cn>
     *<language.en> The scene id used by ad, up to 64 characters(The field defaults to ""). If you want to use this field,
     * you need to add scene id in the developer center. </language.en>
     *
     * @return The scene id used above, up to 64 characters
     */
    val scenarioId: String? = ""
)
