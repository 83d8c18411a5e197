/*
 * Douyin purchase options for Gson: keys are camelCase except cp_order_id; the Int amount defaults
 * to zero, the strings to empty.
 */
package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

data class DouyinPurchaseOptions(
    @SerializedName("cp_order_id")
    val cpOrderId: String = "",
    @SerializedName("amountInCent")
    val amountInCent: Int = 0,
    @SerializedName("productId")
    val productId: String = "",
    @SerializedName("productName")
    val productName: String = "",
    @SerializedName("sdkParam")
    val sdkParam: String = ""
) : PurchaseOptions()
