package com.privetec.sdk.api.model.options

/**
 * 图片分享选项。
 *
 */
data class ComboSDKImageShareOptions(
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
     *<language.en> Description </language.en>
     *默认为空字符串
     *
     * @return Description, defaults to an empty string
     */
    var text: String? = "",
    /**
     *<language.cn> 图片路径，网络图片需要以 http( s) 开头，必须为有效链接。本地图片需要从内存流中获取，图片最大为5M。 </language.cn>
     *<language.en> The picture path. A network image needs to start with HTTP(s) and must be a valid link.
     * The local images ought to be get from the memory stream, and the maximum size is 5MB. </language.en>
     *
     * @return Image path
     */
    var imageUrl: String = "",

    /**
     *<language.cn> Facebook 分享末尾的话题标签。 </language.cn>
     *<language.en> Shared tags at the end of the Facebook. Topics need to start with # and contain no more than 10 words (Preferably in English).
     * Valid: #ExampleTag #Little_story. Invalid: #Example-tag #Story# </language.en>
     *
     * @return Shared tags at the end of Facebook.
     */
    var hashtag: String? = "",
    /**
     *<language.cn> 分享平台的入口场景，可以参考接口定义。 </language.cn>
     *<language.en> The entrance scene of the sharing platform. You can refer to the definition of the interface. </language.en>
     *
     * @return The entrance scene of the sharing platform.
     */
    var scene: ComboSDKShareScene? = null,
) : ComboSDKShareOptions()
