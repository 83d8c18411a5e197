/*
 * Holds setup settings: a required game id and publishable key, plus an optional endpoint and
 * extra map that can be changed later.
 */
package com.privetec.sdk.api.model.options

data class ComboSDKSetupOptions(
    val gameId: String,
    val publishableKey: String,
    var endpoint: String? = null,
    var extra: Map<String, Any>? = null
)
