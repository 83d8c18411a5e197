package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

/**
 * OPPO 安卓商店支付传入参数。
 */
data class OppoPurchaseOptions(

    /** 商户服务端获取订单支付结果的回调 URL */
    @SerializedName("callback_url")
    val callbackUrl: String = "",
) : PurchaseOptions()
