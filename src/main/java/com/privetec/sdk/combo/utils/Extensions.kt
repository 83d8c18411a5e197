/*
 * Conversion helpers for sign-in responses and parameter maps, plus a version report gathered from
 * the identity and store managers.
 */
package com.privetec.sdk.combo.utils

import com.privetec.sdk.combo.manager.IdPManager
import com.privetec.sdk.combo.manager.StoreManager
import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.networking.model.SignIn

/**
 * Missing string fields become empty strings; the remaining fields are copied as they come.
 */
fun convertUser(response: SignIn.Response): User {
    return User(
        response.comboId ?: "",
        response.idp ?: "",
        response.externalId ?: "",
        response.externalName ?: "",
        response.identityToken ?: "",
        response.expiresAt ?: "",
        response.realNameRequired,
        response.realNameTicket ?: "",
        response.activationRequired,
        response.activationTicket ?: "",
        response.fangchenmiTtl,
        response.isNewUser,
        response.upushAliases,
        response.upushTags,
    )
}

fun Map<String, Any>.convertThinkingDataDistinctId(): String {
    // Only String and Int are accepted; a missing key or any other type, such as Long, yields an
    // empty string.
    return when (val distinctId = this["thinking_data_distinct_id"]) {
        is String -> distinctId
        is Int -> distinctId.toString()
        else -> ""
    }
}

/**
 * 获取所有模块的版本号集合
 */
fun getVersionedModuleNames(): String {
    val versionedModuleNames = getCombinedModuleVersions().entries.joinToString(", ") { (key, value) -> "$key/$value" }
    return "($versionedModuleNames)"
}

fun getCombinedModuleVersions(): Map<String, String> {
    val idPVersions = IdPManager.getModuleVersionNames()
    val storeVersions = StoreManager.getModuleVersionNames()

    // On a shared key the identity-provider version wins, and the result is sorted by key. For
    // example, {a:1} and {a:2, b:3} make getVersionedModuleNames return "(a/1, b/3)".
    return HashMap<String, String>().apply {
        putAll(idPVersions)
        storeVersions.forEach { (key, value) ->
            if (!containsKey(key)) {
                put(key, value)
            }
        }
    }.toSortedMap()
}
