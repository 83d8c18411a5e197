/*
 * Posts JSON requests to several account endpoints and turns each HTTP outcome into one call on an
 * IResponseResultCallBack. Every method takes the same path: it resolves the endpoint URL through
 * RequestUrl, posts the params with the merged header map via HttpProxy.apiService, and wraps the
 * status code and raw body in a ResponseResult. On status 200 it parses that body with Gson into
 * the method's own success type; on any other status it parses it into ErrorResponseResult. Any
 * throwable that runCatching catches while sending or reading is reported as a
 * ClientError.NET_ERROR error. The object holds no state, so calls are independent and may run in
 * any order, and callbacks run in the calling coroutine because nothing here switches dispatcher.
 */
package com.privetec.sdk.seayooaccount.network

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.model.error.cause.NetWorkError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.core.utils.printStackTrace
import com.privetec.sdk.core.utils.toRequestBody
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.entity.AccountInfo
import com.privetec.sdk.seayooaccount.entity.CreateCaptchaResult
import com.privetec.sdk.seayooaccount.entity.CreateDeviceGrantOtpSuccessResult
import com.privetec.sdk.seayooaccount.entity.CreateLoginOtpSuccessResult
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.entity.GrantDeviceWithOtpSuccessResult
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.support.ClientError

/**
 * AccountModule 的网络通信
 */
object AccountClient {

    /**
     * 使用 coroutine 的方式
     */
    suspend fun createLoginOtp(
        params: Map<String, Any>,
        callback: IResponseResultCallBack<CreateLoginOtpSuccessResult>,
    ) {
        // The URL is resolved before runCatching so it stays in scope for the onFailure branch,
        // which passes it to NetWorkError; if getURL itself throws, nothing here catches it and it
        // reaches the caller.
        val url = RequestUrl.getURL(RequestUrl.CREATE_LOGIN_OTP)
        // runCatching turns any Throwable from sending the request or reading its body into a
        // failed Result; exceptions raised later inside the onSuccess handler, including from the
        // callback itself, are not caught and propagate to the caller.
        runCatching {
            // Only the key names of params are logged, so the values sent to the server stay out
            // of the log line.
            LogUtils.d({ "post" }, { "params: ${params.keys}" })
            // Kotlin's Map plus keeps the right-hand entry on a duplicate key, so a header present
            // in both maps takes its value from ComboClient.commonHeaders.
            val headers = HttpProxy.gameApiSpecialHeaders + ComboClient.commonHeaders
            val response = HttpProxy.apiService.postJson(url, params.toRequestBody(), headers)
            val code = response.code()
            // Only exactly 200 counts as success. A 201 or 204 goes to the error branch, and since
            // Retrofit's errorBody is null for 2xx responses, data is null there and the caller
            // receives the service_unavailable fallback.
            val body = if (code == 200) {
                ComboClient.responseString(response)
            } else {
                // errorBody().string() reads the whole body at once; an IOException while reading
                // is caught by runCatching and reported as a network error even though the server
                // did answer.
                response.errorBody()?.string()
            }
            // ResponseResult carries the status as statusCode and the possibly null raw body as
            // data for the branches below.
            ResponseResult(code, body)
        }.onSuccess { result ->
            if (result.statusCode == 200) {
                // A null body skips parsing through ?.let, so data is null; for a non-null body
                // Gson maps fields by name and leaves any missing ones unset instead of failing.
                val data = result.data?.let {
                    try {
                        Gson().fromJson<CreateLoginOtpSuccessResult>(
                            it, object : TypeToken<CreateLoginOtpSuccessResult>() {}.type
                        )
                    } catch (e: JsonParseException) {
                        // Malformed JSON, such as an HTML page served with status 200, lands here
                        // and yields null rather than an error callback.
                        printStackTrace { e }
                        null
                    } catch (e: Exception) {
                        // Any other Exception from Gson is handled the same way, so no parse
                        // problem escapes to the caller.
                        printStackTrace { e }
                        null
                    }
                }
                // onSuccess may be handed null whenever the 200 body was missing or unreadable, so
                // implementations must check for it.
                callback.onSuccess(data)
            } else {
                // On a non-200 status the body is read as the server's ErrorResponseResult. For
                // example, a 400 with a JSON error body is passed on as parsed, while a 502 with a
                // plain-text or HTML body fails to parse and is replaced by the
                // service_unavailable result with the localized server-error message.
                val error = result.data?.let {
                    try {
                        Gson().fromJson<ErrorResponseResult>(
                            it, object : TypeToken<ErrorResponseResult>() {}.type
                        )
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                        null
                    } catch (e: Exception) {
                        printStackTrace { e }
                        null
                    }
                } ?: ErrorResponseResult(
                    "service_unavailable", getStringById(R.string.combo_server_error)
                )
                // The HTTP status code itself is not forwarded; callers can tell errors apart only
                // by the fields of ErrorResponseResult.
                callback.onError(error)
            }
        }.onFailure { e ->
            e.printStackTrace()
            // Failures before a status is in hand, such as connection errors, timeouts or body
            // read errors, get ClientError.NET_ERROR as the error code and a description from
            // NetWorkError built from the URL and throwable, so a call whose handling does not
            // throw reaches exactly one callback method.
            callback.onError(
                ErrorResponseResult(ClientError.NET_ERROR.error, NetWorkError(url, e).description)
            )
        }
    }


    /**
     * 使用 coroutine 的方式
     */
    suspend fun loginWithOtp(
        params: Map<String, Any>,
        callback: IResponseResultCallBack<LoginSuccessResult>,
    ) {
        // Same request and parsing path as createLoginOtp, but a 200 body is parsed into
        // LoginSuccessResult, the type shared with verifyLoginToken, loginWithPassword and
        // loginWithNvs.
        val url = RequestUrl.getURL(RequestUrl.LOGIN_WITH_OTP)
        runCatching {
            LogUtils.d({ "post" }, { "params: ${params.keys}" })
            val headers = HttpProxy.gameApiSpecialHeaders + ComboClient.commonHeaders
            val response = HttpProxy.apiService.postJson(url, params.toRequestBody(), headers)
            val code = response.code()
            val body = if (code == 200) {
                // A 200 body is read through ComboClient.responseString rather than Retrofit's
                // body(), while non-200 bodies are read raw from errorBody.
                ComboClient.responseString(response)
            } else {
                response.errorBody()?.string()
            }
            ResponseResult(code, body)
        }.onSuccess { result ->
            if (result.statusCode == 200) {
                val data = result.data?.let {
                    try {
                        // The anonymous TypeToken subclass captures the target type for Gson, and
                        // a fresh Gson instance is built for every parse.
                        Gson().fromJson<LoginSuccessResult>(
                            it, object : TypeToken<LoginSuccessResult>() {}.type
                        )
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                        null
                    } catch (e: Exception) {
                        printStackTrace { e }
                        null
                    }
                }
                callback.onSuccess(data)
            } else {
                val error = result.data?.let {
                    try {
                        Gson().fromJson<ErrorResponseResult>(
                            it, object : TypeToken<ErrorResponseResult>() {}.type
                        )
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                        null
                    } catch (e: Exception) {
                        printStackTrace { e }
                        null
                    }
                } ?: ErrorResponseResult(
                    "service_unavailable", getStringById(R.string.combo_server_error)
                )
                callback.onError(error)
            }
        }.onFailure { e ->
            e.printStackTrace()
            callback.onError(
                ErrorResponseResult(ClientError.NET_ERROR.error, NetWorkError(url, e).description)
            )
        }
    }


    /**
     * 使用 coroutine 的方式
     */
    suspend fun verifyLoginToken(
        params: Map<String, Any>, callback: IResponseResultCallBack<LoginSuccessResult>
    ) {
        // Differs from loginWithOtp only in the endpoint; both deliver a LoginSuccessResult, so
        // one callback implementation can serve either.
        val url = RequestUrl.getURL(RequestUrl.VERIFY_LOGIN_TOKEN)
        runCatching {
            LogUtils.d({ "post" }, { "params: ${params.keys}" })
            val headers = HttpProxy.gameApiSpecialHeaders + ComboClient.commonHeaders
            val response = HttpProxy.apiService.postJson(url, params.toRequestBody(), headers)
            val code = response.code()
            val body = if (code == 200) {
                ComboClient.responseString(response)
            } else {
                response.errorBody()?.string()
            }
            ResponseResult(code, body)
        }.onSuccess { result ->
            if (result.statusCode == 200) {
                val data = result.data?.let {
                    try {
                        Gson().fromJson<LoginSuccessResult>(
                            it, object : TypeToken<LoginSuccessResult>() {}.type
                        )
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                        null
                    } catch (e: Exception) {
                        printStackTrace { e }
                        null
                    }
                }
                // callback.onSuccess runs in the calling coroutine once the request has returned,
                // so any UI work in it depends on the dispatcher the caller launched with.
                callback.onSuccess(data)
            } else {
                val error = result.data?.let {
                    try {
                        Gson().fromJson<ErrorResponseResult>(
                            it, object : TypeToken<ErrorResponseResult>() {}.type
                        )
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                        null
                    } catch (e: Exception) {
                        printStackTrace { e }
                        null
                    }
                } ?: ErrorResponseResult(
                    "service_unavailable", getStringById(R.string.combo_server_error)
                )
                // The service_unavailable fallback message is looked up by resource id at the
                // moment of the error, not taken from the response.
                callback.onError(error)
            }
        }.onFailure { e ->
            e.printStackTrace()
            callback.onError(
                ErrorResponseResult(ClientError.NET_ERROR.error, NetWorkError(url, e).description)
            )
        }
    }


    /**
     * 使用 coroutine 的方式
     */
    suspend fun realName(
        params: Map<String, Any>,
        callback: IResponseResultCallBack<AccountInfo>,

        ) {
        // Unlike the login calls, a 200 body here is parsed into AccountInfo.
        val url = RequestUrl.getURL(RequestUrl.AUTH_REAL_NAME)
        runCatching {
            LogUtils.d({ "post" }, { "params: ${params.keys}" })
            val headers = HttpProxy.gameApiSpecialHeaders + ComboClient.commonHeaders
            // params are converted into the request body by toRequestBody; an empty map still
            // sends a request, and the log line then shows an empty key set.
            val response = HttpProxy.apiService.postJson(url, params.toRequestBody(), headers)
            val code = response.code()
            val body = if (code == 200) {
                ComboClient.responseString(response)
            } else {
                response.errorBody()?.string()
            }
            ResponseResult(code, body)
        }.onSuccess { result ->
            if (result.statusCode == 200) {
                val data = result.data?.let {
                    try {
                        Gson().fromJson<AccountInfo>(
                            it, object : TypeToken<AccountInfo>() {}.type
                        )
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                        null
                    } catch (e: Exception) {
                        printStackTrace { e }
                        null
                    }
                }
                callback.onSuccess(data)
            } else {
                // Error parsing is identical for every endpoint, so server errors from this call
                // arrive in the same ErrorResponseResult shape as the others.
                val error = result.data?.let {
                    try {
                        Gson().fromJson<ErrorResponseResult>(
                            it, object : TypeToken<ErrorResponseResult>() {}.type
                        )
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                        null
                    } catch (e: Exception) {
                        printStackTrace { e }
                        null
                    }
                } ?: ErrorResponseResult(
                    "service_unavailable", getStringById(R.string.combo_server_error)
                )
                callback.onError(error)
            }
        }.onFailure { e ->
            e.printStackTrace()
            callback.onError(
                ErrorResponseResult(ClientError.NET_ERROR.error, NetWorkError(url, e).description)
            )
        }
    }


    /**
     * 使用 coroutine 的方式
     */
    suspend fun loginWithPassword(
        params: Map<String, Any>, callback: IResponseResultCallBack<LoginSuccessResult>

    ) {
        // getURL is called on every request, so the endpoint is resolved afresh each time rather
        // than cached in this object.
        val url = RequestUrl.getURL(RequestUrl.LOGIN_WITH_PASSWORD)
        runCatching {
            LogUtils.d({ "post" }, { "params: ${params.keys}" })
            val headers = HttpProxy.gameApiSpecialHeaders + ComboClient.commonHeaders
            val response = HttpProxy.apiService.postJson(url, params.toRequestBody(), headers)
            val code = response.code()
            val body = if (code == 200) {
                ComboClient.responseString(response)
            } else {
                response.errorBody()?.string()
            }
            ResponseResult(code, body)
        }.onSuccess { result ->
            if (result.statusCode == 200) {
                val data = result.data?.let {
                    try {
                        Gson().fromJson<LoginSuccessResult>(
                            it, object : TypeToken<LoginSuccessResult>() {}.type
                        )
                    } catch (e: JsonParseException) {
                        // Both catch blocks report through the printStackTrace helper taking a
                        // lambda, whereas onFailure below calls the Throwable's own
                        // printStackTrace.
                        printStackTrace { e }
                        null
                    } catch (e: Exception) {
                        printStackTrace { e }
                        null
                    }
                }
                callback.onSuccess(data)
            } else {
                val error = result.data?.let {
                    try {
                        Gson().fromJson<ErrorResponseResult>(
                            it, object : TypeToken<ErrorResponseResult>() {}.type
                        )
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                        null
                    } catch (e: Exception) {
                        printStackTrace { e }
                        null
                    }
                } ?: ErrorResponseResult(
                    "service_unavailable", getStringById(R.string.combo_server_error)
                )
                callback.onError(error)
            }
        }.onFailure { e ->
            e.printStackTrace()
            // A thrown exception never yields a partial ResponseResult; the caller gets only the
            // client-side error code and description, with no server body.
            callback.onError(
                ErrorResponseResult(ClientError.NET_ERROR.error, NetWorkError(url, e).description)
            )
        }
    }


    /**
     * 使用 coroutine 的方式
     */
    suspend fun createDeviceGrantOtp(
        params: Map<String, Any>,
        callback: IResponseResultCallBack<CreateDeviceGrantOtpSuccessResult>
    ) {
        // The result type here is CreateDeviceGrantOtpSuccessResult; the request, header merge and
        // error mapping are the same as in the other calls.
        val url = RequestUrl.getURL(RequestUrl.CREATE_DEVICE_GRANT_OTP)
        runCatching {
            LogUtils.d({ "post" }, { "params: ${params.keys}" })
            val headers = HttpProxy.gameApiSpecialHeaders + ComboClient.commonHeaders
            val response = HttpProxy.apiService.postJson(url, params.toRequestBody(), headers)
            val code = response.code()
            val body = if (code == 200) {
                ComboClient.responseString(response)
            } else {
                response.errorBody()?.string()
            }
            ResponseResult(code, body)
        }.onSuccess { result ->
            if (result.statusCode == 200) {
                val data = result.data?.let {
                    try {
                        Gson().fromJson<CreateDeviceGrantOtpSuccessResult>(
                            it, object : TypeToken<CreateDeviceGrantOtpSuccessResult>() {}.type
                        )
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                        null
                    } catch (e: Exception) {
                        printStackTrace { e }
                        null
                    }
                }
                // A 200 with an unparsable body still counts as success, so the caller sees
                // onSuccess(null) rather than an error.
                callback.onSuccess(data)
            } else {
                val error = result.data?.let {
                    try {
                        Gson().fromJson<ErrorResponseResult>(
                            it, object : TypeToken<ErrorResponseResult>() {}.type
                        )
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                        null
                    } catch (e: Exception) {
                        printStackTrace { e }
                        null
                    }
                } ?: ErrorResponseResult(
                    "service_unavailable", getStringById(R.string.combo_server_error)
                )
                callback.onError(error)
            }
        }.onFailure { e ->
            e.printStackTrace()
            // url here is the device-grant OTP endpoint, so NetWorkError reports which request
            // failed.
            callback.onError(
                ErrorResponseResult(ClientError.NET_ERROR.error, NetWorkError(url, e).description)
            )
        }
    }


    /**
     * 使用 coroutine 的方式
     */
    suspend fun grantDeviceWithOtp(
        params: Map<String, Any>,
        callback: IResponseResultCallBack<GrantDeviceWithOtpSuccessResult>
    ) {
        // AccountClient keeps nothing between calls, so nothing from an earlier
        // createDeviceGrantOtp call is reused here by this object itself.
        val url = RequestUrl.getURL(RequestUrl.GRANT_DEVICE_WITH_OTP)
        runCatching {
            LogUtils.d({ "post" }, { "params: ${params.keys}" })
            val headers = HttpProxy.gameApiSpecialHeaders + ComboClient.commonHeaders
            val response = HttpProxy.apiService.postJson(url, params.toRequestBody(), headers)
            val code = response.code()
            val body = if (code == 200) {
                ComboClient.responseString(response)
            } else {
                response.errorBody()?.string()
            }
            ResponseResult(code, body)
        }.onSuccess { result ->
            if (result.statusCode == 200) {
                val data = result.data?.let {
                    try {
                        // Parsed into GrantDeviceWithOtpSuccessResult; when the JSON lacks a
                        // field, that property stays null, and even a Kotlin property typed as
                        // non-null can end up null this way, since Gson sets fields by reflection.
                        Gson().fromJson<GrantDeviceWithOtpSuccessResult>(
                            it, object : TypeToken<GrantDeviceWithOtpSuccessResult>() {}.type
                        )
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                        null
                    } catch (e: Exception) {
                        printStackTrace { e }
                        null
                    }
                }
                callback.onSuccess(data)
            } else {
                val error = result.data?.let {
                    try {
                        Gson().fromJson<ErrorResponseResult>(
                            it, object : TypeToken<ErrorResponseResult>() {}.type
                        )
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                        null
                    } catch (e: Exception) {
                        printStackTrace { e }
                        null
                    }
                } ?: ErrorResponseResult(
                    "service_unavailable", getStringById(R.string.combo_server_error)
                )
                // error is never null here: the elvis fallback covers both a missing body and a
                // failed parse.
                callback.onError(error)
            }
        }.onFailure { e ->
            e.printStackTrace()
            callback.onError(
                ErrorResponseResult(ClientError.NET_ERROR.error, NetWorkError(url, e).description)
            )
        }
    }


    /**
     * 使用 coroutine 的方式
     */
    suspend fun loginWithNvs(
        params: Map<String, Any>, callback: IResponseResultCallBack<LoginSuccessResult>
    ) {
        // loginWithNvs posts to its own endpoint but shares LoginSuccessResult with the other
        // login methods.
        val url = RequestUrl.getURL(RequestUrl.LOGIN_WITH_NVS)
        runCatching {
            LogUtils.d({ "post" }, { "params: ${params.keys}" })
            val headers = HttpProxy.gameApiSpecialHeaders + ComboClient.commonHeaders
            val response = HttpProxy.apiService.postJson(url, params.toRequestBody(), headers)
            val code = response.code()
            val body = if (code == 200) {
                ComboClient.responseString(response)
            } else {
                response.errorBody()?.string()
            }
            ResponseResult(code, body)
        }.onSuccess { result ->
            if (result.statusCode == 200) {
                val data = result.data?.let {
                    try {
                        Gson().fromJson<LoginSuccessResult>(
                            it, object : TypeToken<LoginSuccessResult>() {}.type
                        )
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                        null
                    } catch (e: Exception) {
                        printStackTrace { e }
                        null
                    }
                }
                callback.onSuccess(data)
            } else {
                // Any non-200, whether 3xx, 4xx or 5xx, follows this branch; a redirect reaches it
                // only if the HTTP client did not follow it.
                val error = result.data?.let {
                    try {
                        Gson().fromJson<ErrorResponseResult>(
                            it, object : TypeToken<ErrorResponseResult>() {}.type
                        )
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                        null
                    } catch (e: Exception) {
                        printStackTrace { e }
                        null
                    }
                } ?: ErrorResponseResult(
                    "service_unavailable", getStringById(R.string.combo_server_error)
                )
                callback.onError(error)
            }
        }.onFailure { e ->
            e.printStackTrace()
            callback.onError(
                ErrorResponseResult(ClientError.NET_ERROR.error, NetWorkError(url, e).description)
            )
        }
    }


    /**
     * 使用 coroutine 的方式
     */
    suspend fun createCaptcha(
        params: Map<String, Any>, callback: IResponseResultCallBack<CreateCaptchaResult>

    ) {
        // The result type here is CreateCaptchaResult; every method in this object repeats the
        // same template, so a change to the shared flow has to be made in each of them.
        val url = RequestUrl.getURL(RequestUrl.CREATE_CAPTCHA)
        runCatching {
            LogUtils.d({ "post" }, { "params: ${params.keys}" })
            val headers = HttpProxy.gameApiSpecialHeaders + ComboClient.commonHeaders
            val response = HttpProxy.apiService.postJson(url, params.toRequestBody(), headers)
            val code = response.code()
            val body = if (code == 200) {
                ComboClient.responseString(response)
            } else {
                response.errorBody()?.string()
            }
            ResponseResult(code, body)
        }.onSuccess { result ->
            if (result.statusCode == 200) {
                val data = result.data?.let {
                    try {
                        Gson().fromJson<CreateCaptchaResult>(
                            it, object : TypeToken<CreateCaptchaResult>() {}.type
                        )
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                        null
                    } catch (e: Exception) {
                        printStackTrace { e }
                        null
                    }
                }
                // A null CreateCaptchaResult on 200 is possible for the same reasons as in the
                // other calls, so callers cannot assume the 200 carried a usable result.
                callback.onSuccess(data)
            } else {
                val error = result.data?.let {
                    try {
                        Gson().fromJson<ErrorResponseResult>(
                            it, object : TypeToken<ErrorResponseResult>() {}.type
                        )
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                        null
                    } catch (e: Exception) {
                        printStackTrace { e }
                        null
                    }
                } ?: ErrorResponseResult(
                    "service_unavailable", getStringById(R.string.combo_server_error)
                )
                callback.onError(error)
            }
        }.onFailure { e ->
            e.printStackTrace()
            // As in every method, the NET_ERROR result built here carries no HTTP status, because
            // no ResponseResult exists on this path.
            callback.onError(
                ErrorResponseResult(ClientError.NET_ERROR.error, NetWorkError(url, e).description)
            )
        }
    }


}
