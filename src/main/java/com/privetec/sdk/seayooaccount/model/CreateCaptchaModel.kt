/*
 * Posts an account and action to the captcha-creation endpoint and reports the outcome through a
 * callback. A 200 response body is parsed into CreateCaptchaResult, and any other status is parsed
 * into ErrorResponseResult, with a generic server error used when that parsing yields nothing.
 * Exceptions thrown while sending the request or reading the response become a network error
 * instead.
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
import com.privetec.sdk.seayooaccount.entity.CreateCaptchaResult
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.mvp.ICreateCaptchaMVP
import com.privetec.sdk.seayooaccount.network.HttpProxy
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack
import com.privetec.sdk.seayooaccount.network.RequestUrl
import com.privetec.sdk.seayooaccount.network.ResponseResult
import com.privetec.sdk.seayooaccount.support.ClientError

class CreateCaptchaModel : BaseModel(), ICreateCaptchaMVP.Model {

  /**
   * Each invocation ends in exactly one callback call, either onSuccess or onError.
   */
  override suspend fun createCaptcha(
    account: String,
    action: String,
    callback: IResponseResultCallBack<CreateCaptchaResult>
  ) {
    val params = mapOf("account" to account, "action" to action)
    val url = RequestUrl.getURL(RequestUrl.CREATE_CAPTCHA)
    runCatching {
      LogUtils.d({ "HttpProxy" }, { "post params: $params" })
      // With Map plus, a key found in both maps takes its value from ComboClient.commonHeaders.
      val headers = HttpProxy.gameApiSpecialHeaders + ComboClient.commonHeaders
      val response = HttpProxy.apiService.postJson(url, params.toRequestBody(), headers)
      val statusCode = response.code()
      // Non-200 responses carry their payload in the error body
      val body = if (statusCode != 200) {
        response.errorBody()?.string()
      } else {
        ComboClient.responseString(response)
      }
      // The body can be null when a non-200 response has no error body.
      ResponseResult(statusCode, body)
    }.onSuccess { result ->
      if (result.statusCode == 200) {
        // The data stays null when the body is null or fails to parse, yet onSuccess is still
        // called, so callers must accept a null result.
        var data: CreateCaptchaResult? = null
        val json = result.data
        if (json != null) {
          try {
            data = Gson().fromJson(json, object : TypeToken<CreateCaptchaResult>() {}.type)
          } catch (e: JsonParseException) {
            printStackTrace { e }
          } catch (e: Exception) {
            printStackTrace { e }
          }
        }
        callback.onSuccess(data)
      } else {
        var error: ErrorResponseResult? = null
        val json = result.data
        if (json != null) {
          try {
            error = Gson().fromJson(json, object : TypeToken<ErrorResponseResult>() {}.type)
          } catch (e: JsonParseException) {
            printStackTrace { e }
          } catch (e: Exception) {
            printStackTrace { e }
          }
        }
        // The fallback covers a missing body and a parse failure alike, so a 503 with an HTML page
        // reports "service_unavailable".
        callback.onError(
          error ?: ErrorResponseResult("service_unavailable", getStringById(R.string.combo_server_error))
        )
      }
    }.onFailure { e ->
      e.printStackTrace()
      // This is reached only for exceptions inside runCatching: request building, sending, or
      // reading the body.
      val netWorkError = NetWorkError(url, e)
      callback.onError(ErrorResponseResult(ClientError.NET_ERROR.error, netWorkError.description))
    }
  }

}
