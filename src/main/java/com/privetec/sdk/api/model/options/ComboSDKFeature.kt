package com.privetec.sdk.api.model.options

/**
 *<language.cn> 功能。 </language.cn>
 *<language.en> 特性。 </language.en>
 *
 */
enum class ComboSDKFeature (
    /**
     *<language.cn> 获取字段值。 </language.cn>
     *<language.en> Get the field value. </language.en>
     *
     * @return The field value.
     */
    val value: Int
)
{
    /**
     *<language.cn> 更新游戏。 </language.cn>
     *<language.en> Update the game. </language.en>
     *
     */
    UPDATE_GAME(0),

    /**
     *<language.cn> 退出游戏。 </language.cn>
     *<language.en> Quit game. </language.en>
     *
     */
    QUIT(1),

    /**
     *<language.cn> 显示商品数量。 </language.cn>
     *<language.en> Display the number of commodities. </language.en>
     *
     */
    PRODUCT_QUANTITY(2),

    /**
     * <language.cn> 账户。 </language.cn>
     * <language.en> Account. </language.en>
     *
     */
    PRIVETEC_ACCOUNT(3),

    /**
     * <language.cn> 联系客服。 </language.cn>
     * <language.en> Contact support. </language.en>
     *
     */
    CONTACT_SUPPORT(4)
}
