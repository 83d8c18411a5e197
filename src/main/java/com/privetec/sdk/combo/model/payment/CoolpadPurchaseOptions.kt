/*
 * Coolpad purchase options: three strings, each empty by default, serialized by Gson under the
 * snake_case keys shown.
 */
package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

data class CoolpadPurchaseOptions(
    @SerializedName("open_id")
    val openId: String = "",
    @SerializedName("access_token")
    val accessToken: String = "",
    @SerializedName("cp_private")
    val cpPrivate: String = ""
) : PurchaseOptions()
