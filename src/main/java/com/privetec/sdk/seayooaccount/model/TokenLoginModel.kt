/*
 * Checks a stored user id and token with the login-token endpoint and maintains the local list of
 * accounts that have logged in. autoLogin posts both values as JSON and reads the payload from the
 * error body when the status is not 200. It parses that payload with Gson into LoginSuccessResult
 * or ErrorResponseResult and reports the outcome through the callback. Exceptions thrown while
 * sending or reading are reported as a network error. The history methods open a fresh
 * HistoryAccountDB on each call.
 */
package com.privetec.sdk.seayooaccount.model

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
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.entity.HistoryAccount
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.mvp.ITokenLoginMVP
import com.privetec.sdk.seayooaccount.network.HttpProxy
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack
import com.privetec.sdk.seayooaccount.network.RequestUrl
import com.privetec.sdk.seayooaccount.network.ResponseResult
import com.privetec.sdk.seayooaccount.support.AccountApi
import com.privetec.sdk.seayooaccount.support.ClientError
import com.privetec.sdk.seayooaccount.utils.HistoryAccountDB

internal class TokenLoginModel : BaseModel(), ITokenLoginMVP.Model {

    override suspend fun autoLogin(
        userId: String,
        token: String,
        callback: IResponseResultCallBack<LoginSuccessResult>,
    ) {
        val param = mapOf("user_id" to userId, "token" to token)
        val url = RequestUrl.getURL(RequestUrl.VERIFY_LOGIN_TOKEN)
        runCatching {
            // Only the parameter names are logged, never the user id or token values.
            LogUtils.d({ "HttpProxy" }, { "post params: ${param.keys}" })
            // With Kotlin map plus, a key present in both maps takes the value from
            // ComboClient.commonHeaders.
            val headers = HttpProxy.gameApiSpecialHeaders + ComboClient.commonHeaders
            val response = HttpProxy.apiService.postJson(url, param.toRequestBody(), headers)
            val statusCode = response.code()
            // Non-200 responses carry their payload in the error body
            val data = if (statusCode != 200) {
                response.errorBody()?.string()
            } else {
                ComboClient.responseString(response)
            }
            // data is null when a non-200 response has no error body.
            ResponseResult(statusCode, data)
        }.onSuccess { response ->
            if (response.statusCode == 200) {
                var result: LoginSuccessResult? = null
                val json = response.data
                if (json != null) {
                    try {
                        // A null body or unparsable JSON leaves result null, and onSuccess is
                        // still called with that null.
                        result = Gson().fromJson(json, object : TypeToken<LoginSuccessResult>() {}.type)
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                    } catch (e: Exception) {
                        printStackTrace { e }
                    }
                }
                // callback.onSuccess sits outside the runCatching block, so an exception thrown
                // inside it propagates to the caller and never reaches onFailure.
                callback.onSuccess(result)
            } else {
                var errorResult: ErrorResponseResult? = null
                val json = response.data
                if (json != null) {
                    try {
                        errorResult = Gson().fromJson(json, object : TypeToken<ErrorResponseResult>() {}.type)
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                    } catch (e: Exception) {
                        printStackTrace { e }
                    }
                }
                // This fallback covers a missing or unparsable error body, for example a 503 with
                // no body, and yields the code service_unavailable with the localized server-error
                // text.
                if (errorResult == null) {
                    errorResult = ErrorResponseResult(
                        "service_unavailable",
                        getStringById(R.string.combo_server_error)
                    )
                }
                callback.onError(errorResult)
            }
        }.onFailure { e ->
            e.printStackTrace()
            // Only failures inside the request block arrive here, such as I/O errors or failures
            // while reading the body; they become NET_ERROR carrying the description NetWorkError
            // builds for this url.
            val error = NetWorkError(url, e)
            callback.onError(ErrorResponseResult(ClientError.NET_ERROR.error, error.description))
        }
    }


    override suspend fun getHistoryAccounts(): MutableList<HistoryAccount>? {
        return HistoryAccountDB().loadAll()

    }

    override suspend fun saveHistoryAccountData(result: LoginSuccessResult) {
        val dbUtils = HistoryAccountDB()
        val accountInfo = result.user
        // saveOrUpdate may return null, and in that case the cached last-logged-in account keeps
        // its previous value.
        val insertOrder = dbUtils.saveOrUpdate(accountInfo)
        if (insertOrder != null) {
            AccountApi.getInstance().cacheLastLoggedInAccount = insertOrder
        }
    }

}
