/*
 * Sends account login requests and keeps a local history of the last successful login. The three
 * request methods ask for a login OTP for a mobile number, log in with an OTP, or log in with a
 * username and password. Each one builds a parameter map, posts it as JSON with the combined
 * headers through HttpProxy.apiService, and wraps the status code and body text in a
 * ResponseResult. The body is then parsed with Gson into either the success type or
 * ErrorResponseResult, and the outcome goes to the callback. saveHistoryAccountData is called
 * separately with a LoginSuccessResult and does no network work.
 */
package com.privetec.sdk.seayooaccount.model

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.model.error.cause.NetWorkError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.core.utils.printStackTrace
import com.privetec.sdk.core.utils.toRequestBody
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.entity.CreateLoginOtpSuccessResult
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.mvp.ILoginMVP
import com.privetec.sdk.seayooaccount.network.HttpProxy
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack
import com.privetec.sdk.seayooaccount.network.RequestUrl
import com.privetec.sdk.seayooaccount.network.ResponseResult
import com.privetec.sdk.seayooaccount.support.AccountApi
import com.privetec.sdk.seayooaccount.support.ClientError
import com.privetec.sdk.seayooaccount.utils.HistoryAccountDB
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Implements ILoginMVP.Model. The three request methods share one request-and-parse flow and
 * differ only in URL, parameters and success type.
 */
class LoginModel : BaseModel(), ILoginMVP.Model {

    /**
     * The profile is read from GlobalParameters on every call, so a changed value takes effect on
     * the next OTP request.
     */
    private fun getPrivetecAccountOtpProfile(): String =
        GlobalParameters.getStringValue("privetec_account_otp_profile", "default")

    /**
     * Posts to the CREATE_LOGIN_OTP URL and reports a CreateLoginOtpSuccessResult or an
     * ErrorResponseResult through the callback.
     */
    override suspend fun getAction(
        mobile: String,
        captchaId: String,
        captchaResult: String?,
        callback: IResponseResultCallBack<CreateLoginOtpSuccessResult>
    ) {
        // The map is typed Any? because it mixes values. It is mutable so that captcha_result can
        // be added only when needed.
        val param = mutableMapOf<String, Any?>()
        param["mobile"] = mobile
        param["captcha_id"] = captchaId
        // Falls back to "default" when the privetec_account_otp_profile global parameter is not set.
        param["profile"] = getPrivetecAccountOtpProfile()
        // A null, empty or blank captchaResult (for example "  ") leaves the key out of the
        // request entirely instead of sending an empty value.
        if (!captchaResult.isNullOrBlank()) {
            param["captcha_result"] = captchaResult
        }
        val actionUrl: String = RequestUrl.getURL(RequestUrl.CREATE_LOGIN_OTP)
        // Only the request stage is inside runCatching. Anything thrown while logging, building
        // headers, sending or reading the body goes to onFailure. The callback calls in onSuccess
        // sit outside it, so an exception thrown by the callback propagates.
        runCatching {
            // This logs the whole parameter map with its values. The two login methods log only
            // the keys.
            LogUtils.d({ "post" }, { "params: $param" })
            // With Map plus, a key present in both maps takes the right-hand value, so
            // ComboClient.commonHeaders wins over gameApiSpecialHeaders.
            val headers: Map<String, String> =
                HttpProxy.gameApiSpecialHeaders + ComboClient.commonHeaders
            val response: Response<ResponseBody> =
                HttpProxy.apiService.postJson(
                    actionUrl,
                    param.toRequestBody(),
                    headers
                )
            val statusCode: Int = response.code()
            // Only exactly 200 reads the normal body. Any other code, including another 2xx such
            // as 204, reads errorBody(), which may be null.
            val body: String? = if (statusCode != 200) response.errorBody()
                ?.string() else ComboClient.responseString(response)
            ResponseResult(statusCode, body)
        }.onSuccess {
            if (it.statusCode == 200) {
                // The result stays null when the body is null or cannot be parsed. onSuccess is
                // still called in that case, so callers must handle a null result.
                var result: CreateLoginOtpSuccessResult? = null
                if (it.data != null) {
                    try {
                        result = Gson().fromJson(
                            it.data,
                            object : TypeToken<CreateLoginOtpSuccessResult>() {}.type
                        )
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                    } catch (e: Exception) {
                        printStackTrace { e }
                    }
                }
                callback.onSuccess(result)
            } else {
                var result: ErrorResponseResult? = null
                if (it.data != null) {
                    try {
                        result = Gson().fromJson(
                            it.data,
                            object : TypeToken<ErrorResponseResult>() {}.type
                        )
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                    } catch (e: Exception) {
                        printStackTrace { e }
                    }
                }
                // This is the fallback for an absent or unparsable error body. For example, a 502
                // with an HTML body gives code "service_unavailable" and the localized
                // combo_server_error text.
                if (result == null) {
                    result = ErrorResponseResult(
                        "service_unavailable",
                        getStringById(R.string.combo_server_error)
                    )
                }
                callback.onError(result)
            }
        }.onFailure {
            it.printStackTrace()
            // The thrown exception and the URL become a NetWorkError. Its description is the
            // message, under the ClientError.NET_ERROR code.
            val networkError = NetWorkError(actionUrl, it)
            val errorResult =
                ErrorResponseResult(ClientError.NET_ERROR.error, networkError.description)
            callback.onError(errorResult)
        }
    }

    /**
     * Posts the mobile, otp and action to the LOGIN_WITH_OTP URL. Responses are handled exactly as
     * in getAction, but a 200 body is parsed as LoginSuccessResult.
     */
    override suspend fun login(
        mobile: String,
        otp: String,
        action: String,
        callback: IResponseResultCallBack<LoginSuccessResult>
    ) {
        // All three keys are always sent, even when a value is an empty string.
        val param = mapOf("mobile" to mobile, "otp" to otp, "action" to action)
        val actionUrl: String = RequestUrl.getURL(RequestUrl.LOGIN_WITH_OTP)
        runCatching {
            // Only the key names are logged, so the mobile and otp values do not appear in the
            // log.
            LogUtils.d({ "post" }, { "params: ${param.keys}" })
            val headers: Map<String, String> =
                HttpProxy.gameApiSpecialHeaders + ComboClient.commonHeaders
            val response: Response<ResponseBody> =
                HttpProxy.apiService.postJson(
                    actionUrl,
                    param.toRequestBody(),
                    headers
                )
            val statusCode: Int = response.code()
            val body: String? = if (statusCode != 200) response.errorBody()
                ?.string() else ComboClient.responseString(response)
            ResponseResult(statusCode, body)
        }.onSuccess {
            if (it.statusCode == 200) {
                var result: LoginSuccessResult? = null
                if (it.data != null) {
                    try {
                        result = Gson().fromJson(
                            it.data,
                            object : TypeToken<LoginSuccessResult>() {}.type
                        )
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                    } catch (e: Exception) {
                        printStackTrace { e }
                    }
                }
                // The result may be null if the 200 body was missing or did not match
                // LoginSuccessResult.
                callback.onSuccess(result)
            } else {
                var result: ErrorResponseResult? = null
                if (it.data != null) {
                    try {
                        result = Gson().fromJson(
                            it.data,
                            object : TypeToken<ErrorResponseResult>() {}.type
                        )
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                    } catch (e: Exception) {
                        printStackTrace { e }
                    }
                }
                // This uses the same fallback as getAction when the error body cannot be turned
                // into an ErrorResponseResult.
                if (result == null) {
                    result = ErrorResponseResult(
                        "service_unavailable",
                        getStringById(R.string.combo_server_error)
                    )
                }
                callback.onError(result)
            }
        }.onFailure {
            // Network and reading failures are reported as NET_ERROR, never as a server error.
            it.printStackTrace()
            val networkError = NetWorkError(actionUrl, it)
            val errorResult =
                ErrorResponseResult(ClientError.NET_ERROR.error, networkError.description)
            callback.onError(errorResult)
        }
    }

    /**
     * Stores result.user in the local history database. The returned record becomes the cached
     * last logged-in account on the AccountApi singleton.
     */
    override suspend fun saveHistoryAccountData(result: LoginSuccessResult) {
        // A new HistoryAccountDB instance is created on each call. Nothing is kept between calls.
        val historyAccountDB = HistoryAccountDB()
        val historyAccount = historyAccountDB.saveOrUpdate(result.user)
        // If saveOrUpdate returns null, the previously cached account is left in place.
        if (historyAccount != null) {
            AccountApi.getInstance().cacheLastLoggedInAccount = historyAccount
        }
    }

    /**
     * 密码登录
     */
    override suspend fun loginWithPassword(
        username: String,
        password: String,
        encrypted: Boolean,
        captchaId: String,
        captchaResult: String?,
        callback: IResponseResultCallBack<LoginSuccessResult>
    ) {
        // The password is sent exactly as passed in. encrypted is forwarded as a JSON boolean next
        // to it, and this method does no encryption itself.
        val param = mutableMapOf<String, Any?>()
        param["username"] = username
        param["password"] = password
        param["encrypted"] = encrypted
        param["captcha_id"] = captchaId
        // As with the OTP request, a blank captcha result is omitted rather than sent empty.
        if (!captchaResult.isNullOrBlank()) {
            param["captcha_result"] = captchaResult
        }
        val actionUrl: String = RequestUrl.getURL(RequestUrl.LOGIN_WITH_PASSWORD)
        runCatching {
            // Only the keys are logged, so the username and password values stay out of the log.
            LogUtils.d({ "post" }, { "params: ${param.keys}" })
            val headers: Map<String, String> =
                HttpProxy.gameApiSpecialHeaders + ComboClient.commonHeaders
            val response: Response<ResponseBody> =
                HttpProxy.apiService.postJson(
                    actionUrl,
                    param.toRequestBody(),
                    headers
                )
            val statusCode: Int = response.code()
            val body: String? = if (statusCode != 200) response.errorBody()
                ?.string() else ComboClient.responseString(response)
            ResponseResult(statusCode, body)
        }.onSuccess {
            // Only exactly 200 is treated as success. Every other status goes through the
            // ErrorResponseResult parsing below.
            if (it.statusCode == 200) {
                var result: LoginSuccessResult? = null
                if (it.data != null) {
                    try {
                        result = Gson().fromJson(
                            it.data,
                            object : TypeToken<LoginSuccessResult>() {}.type
                        )
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                    } catch (e: Exception) {
                        printStackTrace { e }
                    }
                }
                callback.onSuccess(result)
            } else {
                var result: ErrorResponseResult? = null
                if (it.data != null) {
                    try {
                        result = Gson().fromJson(
                            it.data,
                            object : TypeToken<ErrorResponseResult>() {}.type
                        )
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                    } catch (e: Exception) {
                        printStackTrace { e }
                    }
                }
                // A server error with no readable body is reported as "service_unavailable" with
                // the combo_server_error text.
                if (result == null) {
                    result = ErrorResponseResult(
                        "service_unavailable",
                        getStringById(R.string.combo_server_error)
                    )
                }
                callback.onError(result)
            }
        }.onFailure {
            // The stack trace is printed, then the failure is converted to a NET_ERROR result
            // carrying the NetWorkError description.
            it.printStackTrace()
            val networkError = NetWorkError(actionUrl, it)
            val errorResult =
                ErrorResponseResult(ClientError.NET_ERROR.error, networkError.description)
            callback.onError(errorResult)
        }
    }
}
