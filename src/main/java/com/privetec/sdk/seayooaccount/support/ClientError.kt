/*
 * Names the error codes found on the device; callers compare each constant's error string.
 */
package com.privetec.sdk.seayooaccount.support

/**
 * Errors found on the device, reported with the same `error` field as the server's.
 */
enum class ClientError(val error: String) {
    NET_ERROR("net_error"),
    INVALID_TOKEN("client_invalid_token")
}
