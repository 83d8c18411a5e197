package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

/**
 * 小米商店
 */
data class XiaomiPurchaseOptions(
    // 自定义透传参数
    @SerializedName("cp_user_info") val cpUserInfo: String = "",
) : PurchaseOptions()
