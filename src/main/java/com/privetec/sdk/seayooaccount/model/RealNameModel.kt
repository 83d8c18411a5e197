/*
 * Submits a real-name verification for the currently cached account and reports the outcome
 * through a callback. submit builds the request from the cached user id and token plus the given
 * name and identity card, then posts it as JSON to the AUTH_REAL_NAME URL. It maps the response
 * the same way QuickLoginModel does: an exact 200 is parsed as AccountInfo, any other status as
 * ErrorResponseResult with a service_unavailable fallback, and a thrown request becomes a
 * NET_ERROR.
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
import com.privetec.sdk.seayooaccount.entity.AccountInfo
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.mvp.IRealNameMVP
import com.privetec.sdk.seayooaccount.network.HttpProxy
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack
import com.privetec.sdk.seayooaccount.network.RequestUrl
import com.privetec.sdk.seayooaccount.network.ResponseResult
import com.privetec.sdk.seayooaccount.support.AccountApi
import com.privetec.sdk.seayooaccount.support.ClientError

class RealNameModel : BaseModel(), IRealNameMVP.Model {

    override suspend fun submit(realName:String, identityCard:String,callback: IResponseResultCallBack<AccountInfo>) {

        // AccountApi.instance.cacheCurAccount must be set. If it is null, the !! throws here,
        // before runCatching, so the exception reaches the caller and the callback is never
        // invoked.
        val params = mapOf(
            "user_id" to AccountApi.instance.cacheCurAccount!!.user.userId,
            "token" to AccountApi.instance.cacheCurAccount!!.user.token,
            "real_name" to realName,
            "identity_card" to identityCard,
            "encrypted" to  false
        )

        val url = RequestUrl.getURL(RequestUrl.AUTH_REAL_NAME)

        runCatching {
            // Only the key names are logged, so the name and identity card values do not appear in
            // the log.
            LogUtils.d({ "HttpProxy" }, { "post: ${params.keys}" })
            val headers = HttpProxy.gameApiSpecialHeaders + ComboClient.commonHeaders
            val response = HttpProxy.apiService.postJson(url, params.toRequestBody(), headers)
            // Only exactly 200 is treated as success; every other code, including other 2xx codes,
            // goes to the error branch.
            val statusCode = response.code()
            // Error bodies are read directly, successful bodies go through ComboClient
            val data = if (statusCode != 200) response.errorBody()?.string() else ComboClient.responseString(response)
            ResponseResult(statusCode = statusCode, data = data)
        }.onSuccess { responseResult ->
            if(responseResult.statusCode == 200){
                var result: AccountInfo? = null
                responseResult.data?.let { data ->
                    try {
                        result = Gson().fromJson<AccountInfo>(data, object : TypeToken<AccountInfo>() {}.type)
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                    } catch (e: Exception) {
                        printStackTrace { e }
                    }
                }
                // Success is reported even when the body is null or fails to parse, in which case
                // the callback receives a null AccountInfo.
                callback.onSuccess(result)
            }else{
                var result: ErrorResponseResult? = null
                responseResult.data?.let { data ->
                    try {
                        result = Gson().fromJson<ErrorResponseResult>(data, object : TypeToken<ErrorResponseResult>() {}.type)
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                    } catch (e: Exception) {
                        printStackTrace { e }
                    }
                }
                // If the error body is missing or unparsable, a service_unavailable error with the
                // localized combo_server_error text is reported instead.
                callback.onError(result ?: ErrorResponseResult(error = "service_unavailable", error_description = getStringById(R.string.combo_server_error)))

            }
        }.onFailure { error ->
            error.printStackTrace()
            // Covers any Throwable from the request block, with the description taken from
            // NetWorkError built from the URL and that error.
            callback.onError(ErrorResponseResult(
                error = ClientError.NET_ERROR.error,
                error_description = NetWorkError(url,error).description
            ))
        }

    }
}
