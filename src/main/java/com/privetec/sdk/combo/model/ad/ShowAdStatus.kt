package com.privetec.sdk.combo.model.ad

/**
 * 广告状态
 */
enum class ShowAdStatus(val number: Int) {
    /** 开始 */
    START(0),

    /** 点击 */
    CLICKED(1),

    /** 关闭 */
    CLOSED(2),

    /** 激励 */
    REWARDED(3)
}
