package com.privetec.sdk.api.model.options

/**
 * 链接分享选项。
 *
 */
data class ComboSDKLinkShareOptions(
    /**
     *<language.cn> 标题，可选，允许为空。 </language.cn>
     *<language.en> Title, optional, allowed to be null. </language.en>
     *默认为空字符串。
     *
     * @return The title., default to an empty string
     */
    var title: String? = "",
    /**
     *<language.cn> 描述。 </language.cn>
     *<language.en> Description. </language.en>
     *
     * @return Description.
     */
    var text: String = "",

    /**
     *<language.cn> 链接，以 http( s) 开头的有效链接。 </language.cn>
     *<language.en> Link, an effective link starting with http (s)。 </language.en>
     *
     * @return Link, effective links beginning with 'http (s)' 。
     */
    var linkUrl: String = "",

    /**
     *<language.cn> 链接封面图片，以 http( s) 开头的有效链接。 </language.cn>
     *<language.en> Link cover picture, effective link starting with http (s)。 </language.en>
     *
     * @return Link cover picture, effective link beginning with "https" 。
     */
    var linkCoverUrl: String? = "",

    /**
     *<language.cn> 分享平台的入口场景，可以参考接口定义。 </language.cn>
     *<language.en> The entrance scene of the sharing platform. You can refer to the definition of the interface. </language.en>
     *
     * @return The entrance scene of the sharing platform.
     */
    var scene: ComboSDKShareScene? = null,
) : ComboSDKShareOptions()
