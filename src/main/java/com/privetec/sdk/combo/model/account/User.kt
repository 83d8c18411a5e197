package com.privetec.sdk.combo.model.account

/**
 * The signed-in user as the Combo server returns it.
 * @param fangchenmiTtl remaining play time in seconds, null when the user has no limit
 */
data class User(
    val comboId: String,
    val idp: String,
    val externalId: String,
    val externalName: String,
    val identityToken: String,
    val expiresAt: String,
    val realNameRequired: Boolean,
    val realNameTicket: String,
    val activationRequired: Boolean,
    val activationTicket: String,
    val fangchenmiTtl: Int?,
    val isNewUser: Boolean,
    val upushAliases: Map<String, String>?,
    val upushTags: Array<String>?,
)
