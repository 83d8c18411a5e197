package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

/**
 * UC 安卓商店支付传入参数。
 */
data class UCPurchaseOptions(

    /** UC 游戏账号 */
    @SerializedName("account_id")
    val accountId: String = "",

    /** 交易金额 */
    @SerializedName("amount")
    val amount: String = "",

    /** 签名方式 */
    @SerializedName("sign_type")
    val signType: String = "",

    /** 签名字段 */
    @SerializedName("sign")
    val sign: String = "",

    /** 交易附加自定义数据 */
    @SerializedName("callback_info")
    val callbackInfo: String? = null,

    /** 商户订单号 */
    @SerializedName("cp_order_id")
    val cpOrderId: String? = null,

    /** 商户服务端获取订单支付结果的通知 URL */
    @SerializedName("notify_url")
    val notifyUrl: String = "",

) : PurchaseOptions()
