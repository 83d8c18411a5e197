/*
 * UC store context carrying a mutable, nullable account ID; getStore always returns uc.
 */
package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

/**
 * UC渠道商店上下文信息
 */
class UCStoreContext(

    /** UC 账号 ID */
    @SerializedName("account_id")
    var accountId: String? = "",

) : StoreContext() {
    override fun getStore(): String = "uc"
}
