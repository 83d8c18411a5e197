/*
 * Nubia store context holding a mutable, nullable uid and game ID; its store key is nubia.
 */
package com.privetec.sdk.combo.model.payment

import com.google.gson.annotations.SerializedName

class NubiaStoreContext(
    @SerializedName("uid")
    var uid: String? = "",

    @SerializedName("game_id")
    var gameId: String? = ""
) : StoreContext() {
    override fun getStore(): String = "nubia"
}
