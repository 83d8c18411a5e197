/*
 * Juefeng purchase options carrying a single remark string, empty by default.
 */
package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

data class JuefengPurchaseOptions(
    @SerializedName("remark")
    val remark: String = ""
) : PurchaseOptions()
