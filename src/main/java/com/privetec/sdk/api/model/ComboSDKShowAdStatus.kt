package com.privetec.sdk.api.model

/**
 *<language.cn> 看广告进度状态。 </language.cn>
 *<language.en> Ad-watching status. </language.en>
 *
 */
enum class ComboSDKShowAdStatus (
    /**
     *<language.cn> 看广告进度状态。 </language.cn>
     *<language.en> Ad-watching status. </language.en>
     *
     * @return The status of ad watching progress.
     */
    val number : Int
)
{
    /**
     *<language.cn> 广告开始。 </language.cn>
     *<language.en> The ad starts. </language.en>
     *
     */
    START(0),

    /**
     *<language.cn> 广告已点击。 </language.cn>
     *<language.en> The ad is clicked. </language.en>
     *
     */
    CLICKED(1),

    /**
     *<language.cn> 广告关闭的回调，仅关闭的回调，不代表有回调奖励 !!!。 </language.cn>
     *<language.en> It's only for callbacks for closing ads, but not means callbacks rewarding. </language.en>
     *
     */
    CLOSED(2),

    /**
     *<language.cn> 广告奖励的回调，仅播放广告的回调，不代表广告已关闭 !!!。 </language.cn>
     *<language.en> It's only for callbacks for rewarding ads, but not means that the ads have been closed or not. </language.en>
     *
     */
    REWARDED(3),
}
