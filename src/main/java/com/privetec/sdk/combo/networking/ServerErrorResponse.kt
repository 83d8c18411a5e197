package com.privetec.sdk.combo.networking

/**
 * A non-2xx answer of the Combo server, kept as the cause of a ServerError: the HTTP status and
 * the body's `error` / `error_description` (the same body the account module reads as
 * ErrorResponseResult).
 */
class ServerErrorResponse(
    val statusCode: Int,
    val error: String,
    val errorDescription: String,
) : Exception("$statusCode $error: $errorDescription")
