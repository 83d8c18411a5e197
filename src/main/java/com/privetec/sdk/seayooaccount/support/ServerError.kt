/*
 * Each constant holds the exact error string the server sends.
 */
package com.privetec.sdk.seayooaccount.support

/**
 * The server's `error` values the screens act on.
 */
enum class ServerError(val error: String) {
    INVALID_TOKEN("invalid_token"),
    INVALID_TICKET("invalid_ticket")
}
