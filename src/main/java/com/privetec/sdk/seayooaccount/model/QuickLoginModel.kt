/*
 * Performs a login against the NVS login endpoint and stores the logged-in account locally.
 * loginWithNvs posts the provider and credential as JSON and wraps the status code and body in a
 * ResponseResult. It then parses that into a LoginSuccessResult or an ErrorResponseResult and
 * makes exactly one onSuccess or onError call on the callback. saveHistoryAccountData takes a
 * LoginSuccessResult, writes its user to HistoryAccountDB and caches the saved entry on
 * AccountApi.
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
import com.privetec.sdk.seayooaccount.entity.Credential
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.entity.HistoryAccount
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.mvp.IQuickLoginMVP
import com.privetec.sdk.seayooaccount.network.HttpProxy
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack
import com.privetec.sdk.seayooaccount.network.RequestUrl
import com.privetec.sdk.seayooaccount.network.ResponseResult
import com.privetec.sdk.seayooaccount.support.AccountApi
import com.privetec.sdk.seayooaccount.support.ClientError
import com.privetec.sdk.seayooaccount.utils.HistoryAccountDB

class QuickLoginModel : BaseModel() ,IQuickLoginMVP.Model {
    override suspend fun loginWithNvs(provider: String, credential: Credential?, callback: IResponseResultCallBack<LoginSuccessResult>) {
        val params = mapOf(
            "provider" to provider,
            "credential" to credential
        )

        val url = RequestUrl.getURL(RequestUrl.LOGIN_WITH_NVS)

        // runCatching catches any Throwable from building, sending or reading the request and
        // sends it to onFailure, while the onSuccess and onFailure blocks run outside it, so an
        // exception thrown by the callback itself is not caught here.
        runCatching {
            // Only the key names are logged, for example [provider, credential], not the
            // credential values.
            LogUtils.d({ "HttpProxy" }, { "post: ${params.keys}" })
            // With Map plus, a header name present in both maps takes its value from
            // ComboClient.commonHeaders.
            val headers = HttpProxy.gameApiSpecialHeaders + ComboClient.commonHeaders
            val response = HttpProxy.apiService.postJson(url, params.toRequestBody(), headers)
            // Only exactly 200 counts as success, so a 201 or 204 takes the error branch and its
            // body is read as an error body.
            val statusCode = response.code()
            // Error bodies are read directly, successful bodies go through ComboClient
            val data = if (statusCode != 200) response.errorBody()?.string() else ComboClient.responseString(response)
            ResponseResult(statusCode = statusCode, data = data)
        }.onSuccess { responseResult ->
            if (responseResult.statusCode == 200) {
                var result: LoginSuccessResult? = null
                responseResult.data?.let { data ->
                    try {
                        result = Gson().fromJson<LoginSuccessResult>(data, object : TypeToken<LoginSuccessResult>() {}.type)
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                    } catch (e: Exception) {
                        printStackTrace { e }
                    }
                }
                // A 200 whose body is missing or fails to parse still reports success, with a null
                // result.
                callback.onSuccess(result)
            } else {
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
                // If the error body is absent or is not valid ErrorResponseResult JSON, the caller
                // gets a service_unavailable error carrying the localized combo_server_error text
                // instead.
                callback.onError(
                    result ?: ErrorResponseResult(
                        error = "service_unavailable",
                        error_description = getStringById(R.string.combo_server_error)
                    )
                )

            }
        }.onFailure { error ->
            error.printStackTrace()
            // Reached only when the request block threw; the description comes from NetWorkError,
            // built from the request URL and the thrown error.
            callback.onError(
                ErrorResponseResult(
                    error = ClientError.NET_ERROR.error,
                    error_description = NetWorkError(url, error).description
                )
            )
        }
    }

    override suspend fun saveHistoryAccountData(result: LoginSuccessResult) {
        // saveOrUpdate may return null, and in that case the last-logged-in account cache keeps
        // its previous value.
        val historyAccount: HistoryAccount? =
            HistoryAccountDB().saveOrUpdate(result.user)//登录成功保存账号信息
            historyAccount?.let {
            AccountApi.instance.cacheLastLoggedInAccount = it
        }
    }
}
