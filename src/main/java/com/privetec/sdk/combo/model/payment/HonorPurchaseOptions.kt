/*
 * Honor purchase options holding one developer_payload string, empty by default.
 */
package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

data class HonorPurchaseOptions(
    @SerializedName("developer_payload")
    val developerPayload: String = ""
) : PurchaseOptions()
