/*
 * Bilibili purchase options for Gson: each property is written under the snake_case key in its
 * SerializedName, with totalFee an Int defaulting to zero and the other fields empty strings.
 */
package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

data class BiliBiliPurchaseOptions(
    @SerializedName("total_fee")
    val totalFee: Int = 0,
    @SerializedName("game_money")
    val gameMoney: String = "",
    @SerializedName("out_trade_no")
    val outTradeNo: String = "",
    @SerializedName("extension_info")
    val extensionInfo: String = "",
    @SerializedName("notify_url")
    val notifyUrl: String = "",
    @SerializedName("order_sign")
    val orderSign: String = ""
) : PurchaseOptions()
