package com.privetec.sdk.combo.model

/**
 * Each value currently equals its ordinal, from 0 to 5.
 */
enum class Feature(val value: Int) {
    // 更新游戏
    UPDATE_GAME(0),

    // 退出游戏
    QUIT(1),

    // 分享
    SHARE(2),

    // 指定商品购买数量
    PRODUCT_QUANTITY(3),

    // 帐号选项
    PRIVETEC_ACCOUNT(4),

    // 联系客服
    CONTACT_SUPPORT(5),
}
