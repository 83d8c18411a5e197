/*
 * Store context holding six mutable session strings, each empty by default and read or written by
 * Gson under the snake_case name in its annotation.
 */
package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

data class YingYongBaoStoreContext(
    @SerializedName("open_id") var openId: String = "",
    @SerializedName("open_key") var openKey: String = "",
    @SerializedName("session_id") var sessionId: String = "",
    @SerializedName("session_type") var sessionType: String = "",
    @SerializedName("pf") var pf: String = "",
    @SerializedName("pf_key") var pfKey: String = ""
) : StoreContext() {
    /**
     * The store identifier is constant and does not depend on any of the six field values.
     */
    override fun getStore(): String = "yingyongbao"
}
