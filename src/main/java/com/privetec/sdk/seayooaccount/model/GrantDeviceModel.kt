/*
 * Sends the two steps of a device-grant flow over HTTP and reports each outcome through a
 * callback: one call requests an OTP for a ticket, the other submits the ticket with that OTP.
 * Both steps post a JSON body with the same headers, read the body from the success or error
 * stream depending on the status, and let Gson map it to a success or error entity. Each path ends
 * in one call to the callback: onSuccess on 200, onError for any other status, and onError with a
 * network error when the request itself throws. A third method stores a logged-in user in the
 * local history and caches it as the last logged-in account.
 */
package com.privetec.sdk.seayooaccount.model

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.model.error.cause.NetWorkError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.core.utils.toRequestBody
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.printStackTrace
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.entity.CreateDeviceGrantOtpSuccessResult
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.entity.GrantDeviceWithOtpSuccessResult
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.mvp.IGrantDeviceMVP
import com.privetec.sdk.seayooaccount.network.HttpProxy
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack
import com.privetec.sdk.seayooaccount.network.RequestUrl
import com.privetec.sdk.seayooaccount.network.ResponseResult
import com.privetec.sdk.seayooaccount.support.AccountApi
import com.privetec.sdk.seayooaccount.support.ClientError
import com.privetec.sdk.seayooaccount.utils.HistoryAccountDB

/**
 * Holds no fields; every call builds its own map, headers and Gson instance, so calls share no
 * state here.
 */
internal class GrantDeviceModel : BaseModel(), IGrantDeviceMVP.Model {

    override suspend fun createDeviceGrantOtp(
        ticket: String,
        callback: IResponseResultCallBack<CreateDeviceGrantOtpSuccessResult>
    ) {
        val map = mapOf("ticket" to ticket)
        val url = RequestUrl.getURL(RequestUrl.CREATE_DEVICE_GRANT_OTP)
        // Only the request and the body read sit inside runCatching, so only their exceptions
        // reach onFailure.
        runCatching {
            LogUtils.d({ "HttpProxy" }, { "post params: $map" })
            val headers = HttpProxy.gameApiSpecialHeaders + ComboClient.commonHeaders
            val response = HttpProxy.apiService.postJson(url, map.toRequestBody(), headers)
            val code = response.code()
            // Non-200 responses carry their payload in the error body
            val body = if (code != 200) {
                // A missing error body leaves data null, which later becomes the
                // service_unavailable fallback error.
                response.errorBody()?.string()
            } else {
                ComboClient.responseString(response)
            }
            ResponseResult(code, body)
        }.onSuccess { responseResult ->
            if (responseResult.statusCode == 200) {
                // On 200, a null or unmappable body yields onSuccess(null) rather than onError, so
                // callers must accept a null result.
                val dataResult = responseResult.data?.let {
                    try {
                        Gson().fromJson<CreateDeviceGrantOtpSuccessResult>(
                            it,
                            object : TypeToken<CreateDeviceGrantOtpSuccessResult>() {}.type
                        )
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                        null
                    } catch (e: Exception) {
                        printStackTrace { e }
                        null
                    }
                }
                // An exception thrown by the callback here is not caught, because onFailure only
                // handles a failure from the runCatching block.
                callback.onSuccess(dataResult)
            } else {
                // Any status other than 200 lands here. For example, a 401 whose body Gson cannot
                // map is caught, becomes null, and the fallback code with the localized
                // server-error text is sent instead.
                val errorResult = responseResult.data?.let {
                    try {
                        Gson().fromJson<ErrorResponseResult>(
                            it,
                            object : TypeToken<ErrorResponseResult>() {}.type
                        )
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                        null
                    } catch (e: Exception) {
                        printStackTrace { e }
                        null
                    }
                } ?: ErrorResponseResult(
                    "service_unavailable",
                    getStringById(R.string.combo_server_error)
                )
                callback.onError(errorResult)
            }
        }.onFailure { e ->
            e.printStackTrace()
            // Request-level failures are reported with the NET_ERROR code and the description
            // NetWorkError builds from the url and the throwable.
            val netWorkError = NetWorkError(url, e)
            callback.onError(ErrorResponseResult(ClientError.NET_ERROR.error, netWorkError.description))
        }
    }

    /**
     * Follows the same request, parse and fallback steps as createDeviceGrantOtp, with the otp
     * added to the body.
     */
    override suspend fun grantDeviceWithOtp(
        ticket: String,
        otp: String,
        callback: IResponseResultCallBack<GrantDeviceWithOtpSuccessResult>
    ) {
        val map = mapOf("ticket" to ticket, "otp" to otp)
        val url = RequestUrl.getURL(RequestUrl.GRANT_DEVICE_WITH_OTP)
        runCatching {
            // Only the keys are logged, so neither the ticket nor the otp value is written to the
            // log, unlike the full map logged in createDeviceGrantOtp.
            LogUtils.d({ "HttpProxy" }, { "post params: ${map.keys}" })
            val headers = HttpProxy.gameApiSpecialHeaders + ComboClient.commonHeaders
            val response = HttpProxy.apiService.postJson(url, map.toRequestBody(), headers)
            val code = response.code()
            // Non-200 responses carry their payload in the error body
            val body = if (code != 200) {
                response.errorBody()?.string()
            } else {
                ComboClient.responseString(response)
            }
            ResponseResult(code, body)
        }.onSuccess { responseResult ->
            if (responseResult.statusCode == 200) {
                val dataResult = responseResult.data?.let {
                    try {
                        Gson().fromJson<GrantDeviceWithOtpSuccessResult>(
                            it,
                            object : TypeToken<GrantDeviceWithOtpSuccessResult>() {}.type
                        )
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                        null
                    } catch (e: Exception) {
                        printStackTrace { e }
                        null
                    }
                }
                callback.onSuccess(dataResult)
            } else {
                // A null or unmappable error body falls back to the same service_unavailable error
                // as in createDeviceGrantOtp.
                val errorResult = responseResult.data?.let {
                    try {
                        Gson().fromJson<ErrorResponseResult>(
                            it,
                            object : TypeToken<ErrorResponseResult>() {}.type
                        )
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                        null
                    } catch (e: Exception) {
                        printStackTrace { e }
                        null
                    }
                } ?: ErrorResponseResult(
                    "service_unavailable",
                    getStringById(R.string.combo_server_error)
                )
                callback.onError(errorResult)
            }
        }.onFailure { e ->
            e.printStackTrace()
            val netWorkError = NetWorkError(url, e)
            callback.onError(ErrorResponseResult(ClientError.NET_ERROR.error, netWorkError.description))
        }
    }

    /**
     * Not wrapped in a try block, so anything thrown by saveOrUpdate reaches the caller.
     */
    override suspend fun saveHistoryAccountData(result: LoginSuccessResult) {
        val info= HistoryAccountDB().saveOrUpdate(result.user)
        // A null return from saveOrUpdate leaves the previously cached last account unchanged.
        info?.let {
            AccountApi.getInstance().cacheLastLoggedInAccount = it
        }
    }
}
