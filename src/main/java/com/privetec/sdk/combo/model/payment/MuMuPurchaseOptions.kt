package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

/**
 * MuMu 安卓商店支付传入参数。
 */
data class MuMuPurchaseOptions(

    /** 商户服务端获取订单支付结果的通知 URL */
    @SerializedName("notify_url")
    val notifyUrl: String = "",

    @SerializedName("reserved")
    val reserved: String = ""
) : PurchaseOptions()
