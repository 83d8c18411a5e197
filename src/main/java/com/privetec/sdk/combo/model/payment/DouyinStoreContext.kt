/*
 * Douyin store context reporting "douyin"; both fields are var so callers can fill them later, and
 * only sdkOpenId accepts null.
 */
package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

data class DouyinStoreContext(
    @SerializedName("sdk_open_id")
    var sdkOpenId: String? = "",
    @SerializedName("risk_control_info")
    var riskControlInfo: String = ""
) : StoreContext() {

    override fun getStore(): String = "douyin"
}
