/*
 * Callback for one request: success carries the parsed body and failure carries the parsed error,
 * and either one may be null.
 */
package com.privetec.sdk.seayooaccount.network

import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult

/**
 * The outcome of one request: exactly one of the two is called.
 */
interface IResponseResultCallBack<T> {
    fun onSuccess(result: T?)
    fun onError(error: ErrorResponseResult?)
}
