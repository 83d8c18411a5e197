package com.privetec.sdk.api.model.options

/**
 *<language.cn> 商品信息。 </language.cn>
 *<language.en> Goods information. </language.en>
 *
 */
data class ComboSDKPurchaseOptions(

    /**
     *<language.cn> 订单号。 </language.cn>
     *<language.en> The number of the order. </language.en>
     *
     * @return The number of the order.
     */
    val orderToken: String
)
