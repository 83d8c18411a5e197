/*
 * Sends JSON POST requests to the account game API and hands the decoded result to a callback.
 * init stores an id that is url-encoded into the x-game-id header, which is merged with
 * ComboClient's common headers on every post. Each request runs inside runCatching. A 200 body is
 * read through ComboClient and parsed into the caller's type T. Any other status body is parsed as
 * ErrorResponseResult. A thrown exception becomes a network error. init should run before post,
 * because the header reads the stored id at call time.
 */
package com.privetec.sdk.seayooaccount.network

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.model.error.cause.NetWorkError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.core.networking.ApiClient
import com.privetec.sdk.core.networking.service.ApiService
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.printStackTrace
import com.privetec.sdk.core.utils.toJson
import com.privetec.sdk.core.utils.toRequestBody
import com.privetec.sdk.core.utils.urlEncode
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.support.ClientError
import java.io.UnsupportedEncodingException

internal object HttpProxy {

    const val TAG = "HttpProxy"

    val apiService = ApiClient.createService(ApiService::class.java)

    /**
     * Read on every access of gameApiSpecialHeaders, so a later init changes the header of every
     * later post.
     */
    private var gameId: String = String()

    fun init(id : String) {
        gameId = id
    }

    @get:Throws(UnsupportedEncodingException::class)
    val gameApiSpecialHeaders: Map<String, String> get() {
        // Rebuilt on each read rather than cached, and urlEncode is declared as able to throw
        // UnsupportedEncodingException.
        return mapOf("x-game-id" to gameId.urlEncode())
    }

    inline suspend fun <reified T> post(
        url: String,
        params: Map<String, Any?>,
        callback: IResponseResultCallBack<T>
    ) {
        val result = runCatching {
            LogUtils.d({ TAG }, { "post : ${params.toJson()}" })
            // With map plus, a key in commonHeaders overrides a same-named key from the game
            // headers.
            val headers = gameApiSpecialHeaders + ComboClient.commonHeaders
            val response = apiService.postJson(
                url,
                params.toRequestBody(),
                headers
            )
            // Only exactly 200 takes the success path; Retrofit fills errorBody only for
            // unsuccessful responses, so another 2xx code gives a null body here and ends in the
            // generic server error below.
            val responseBody = if (response.code() == 200) {
                ComboClient.responseString(response)
            } else {
                response.errorBody()?.string()
            }
            // Any exception thrown up to this point, from the request or the body reads, is routed
            // to onFailure instead of onSuccess.
            ResponseResult(response.code(), responseBody)
        }

        result.onSuccess {
            if (it.statusCode == 200) {
                // A missing body or a parse failure yields null rather than an error callback.
                val dataResult : T? = it.data?.let { data ->
                    try {
                        // Because post is inline with reified T, this anonymous TypeToken captures
                        // the full generic type at each call site, such as a List of some entity.
                        val typeTokenT = object : TypeToken<T>() {}
                        Gson().fromJson(data, typeTokenT.type)
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                        null
                    } catch (e: Exception) {
                        printStackTrace { e }
                        null
                    }
                }
                callback.onSuccess(dataResult as T)
            } else {
                // Non-200 bodies are parsed with the server's error shape, whatever the status
                // code.
                var errorResult : ErrorResponseResult? =  it.data?.let { data ->
                    try {
                        val typeTokenError = object : TypeToken<ErrorResponseResult>() {}
                        Gson().fromJson(data, typeTokenError.type)
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                        null
                    } catch (e: Exception) {
                        printStackTrace { e }
                        null
                    }
                }
                // Fall back to a generic server error when the body is missing or unparsable
                if (errorResult == null) {
                    errorResult = ErrorResponseResult("service_unavailable", getStringById(
                        R.string.combo_server_error))
                }
                callback.onError(errorResult)
            }
        }

        result.onFailure {
            it.printStackTrace()
            // Only the description of the NetWorkError, built from the url and cause, reaches the
            // callback, paired with the client NET_ERROR code.
            val e = NetWorkError(url, it)
            callback.onError(
                ErrorResponseResult(
                    ClientError.NET_ERROR.error,
                    e.description
                )
            )
        }
    }

}
