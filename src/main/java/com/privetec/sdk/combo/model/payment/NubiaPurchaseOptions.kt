/*
 * Carries the order details that Nubia store payment needs, as a PurchaseOptions subtype. Each
 * SerializedName gives the snake_case key Gson uses for that field.
 */
package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so any subset of arguments can be passed. Strings default to empty,
 * number defaults to zero, and amount is kept as a string; only productId, productUnit and
 * productPrice accept null.
 */
data class NubiaPurchaseOptions(
    @SerializedName("app_id")
    val appId: String = "",

    @SerializedName("uid")
    val uid: String = "",

    @SerializedName("cp_order_id")
    val cpOrderId: String = "",

    @SerializedName("amount")
    val amount: String = "",

    @SerializedName("product_name")
    val productName: String = "",

    @SerializedName("product_des")
    val productDes: String = "",

    @SerializedName("number")
    val number: Int = 0,

    @SerializedName("data_timestamp")
    val dataTimestamp: String = "",

    @SerializedName("game_id")
    val gameId: String = "",

    @SerializedName("product_id")
    val productId: String? = "",

    @SerializedName("product_unit")
    val productUnit: String? = "",

    @SerializedName("product_price")
    val productPrice: String? = "",

    @SerializedName("cp_order_sign")
    val cpOrderSign: String = "",

) : PurchaseOptions()
