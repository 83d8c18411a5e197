/*
 * Values a store module needs: endpoint, game id, publishable key and distro.
 */
package com.privetec.sdk.combo.interfaces

data class StoreParameters(
    val endpoint: String,
    val gameId: String,
    val publishableKey: String,
    val distro: String
)
