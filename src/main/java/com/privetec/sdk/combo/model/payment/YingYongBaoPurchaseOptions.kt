package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

/**
 * 应用宝
 */
data class YingYongBaoPurchaseOptions(
    // 分区ID
    @SerializedName("zone_id") val zoneId: String = "",
    // 会话票据
    @SerializedName("token") val token: String = "",
    // URL 参数
    @SerializedName("url_params") val urlParams: String = "",
) : PurchaseOptions()
