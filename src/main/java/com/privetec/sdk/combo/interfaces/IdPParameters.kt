/*
 * Settings each IdP module receives in setup, holding only the game id.
 */
package com.privetec.sdk.combo.interfaces

data class IdPParameters(
    val gameId: String
)
