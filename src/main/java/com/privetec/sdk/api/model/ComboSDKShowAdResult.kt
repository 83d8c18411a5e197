package com.privetec.sdk.api.model

/**
 *<language.cn> 看广告结果。在1个看广告请求的流程中，会多次回调此类。 </language.cn>
 *<language.en> Ad-watching result. The class will make callbacks many times when the SDK processes an ad-watching request. </language.en>
 *
 */
data class ComboSDKShowAdResult(
    /**
     *<language.cn> 看广告进度状态。 </language.cn>
     *<language.en> The ad-watching status. </language.en>
     *
     * @return The value of this enumeration.
     */
    val status: ComboSDKShowAdStatus,
    /**
     *<language.cn> 广告播放成功后的唯一标识，小于 64 字符。 </language.cn>
     *<language.en> Ad play successfully, returns the onlythe  id，up to 64 characters. </language.en>
     *
     * @return Ad play successfully,returns the only id, maximum 64 characters.
     */
    val token: String = "",
)
