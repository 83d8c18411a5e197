package com.privetec.sdk.seayooaccount.network

/**
 * The status and the raw body text of an answer, before it is parsed.
 */
data class ResponseResult(val statusCode: Int, val data: String?)
