/*
 * Maps integer request keys to API paths and prefixes each path with the host endpoint read from
 * global parameters. getURL looks up the path, and hostUrl joins it with the endpoint on every
 * call, so a changed parameter takes effect on the next request.
 */
package com.privetec.sdk.seayooaccount.network

import com.privetec.sdk.combo.parmeters.GlobalParameters

internal object RequestUrl {

    /**
     * These keys index serverUrl, and each constant here has exactly one entry there.
     */
    const val CREATE_LOGIN_OTP = 0
    const val LOGIN_WITH_OTP = 1
    const val VERIFY_LOGIN_TOKEN = 2
    const val AUTH_REAL_NAME = 3
    const val LOGIN_WITH_PASSWORD = 4
    const val CREATE_DEVICE_GRANT_OTP = 5
    const val GRANT_DEVICE_WITH_OTP = 6
    const val LOGIN_WITH_NVS = 7
    const val CREATE_CAPTCHA = 8

    private const val TAG = "RequestUrl"

    private val serverUrl = mapOf(
        CREATE_LOGIN_OTP to "/v1/create-login-otp",
        LOGIN_WITH_OTP to "/v1/login-with-otp",
        VERIFY_LOGIN_TOKEN to "/v1/verify-login-token",
        AUTH_REAL_NAME to "/v1/auth-real-name",
        LOGIN_WITH_PASSWORD to "/v1/login-with-password",
        CREATE_DEVICE_GRANT_OTP to "/v1/create-device-grant-otp",
        GRANT_DEVICE_WITH_OTP to "/v1/grant-device-with-otp",
        LOGIN_WITH_NVS to "/v1/login-with-nvs",
        CREATE_CAPTCHA to "/v1/create-captcha"
    )

    fun getURL(key: Int): String {
        // A key without a serverUrl entry makes the !! throw a NullPointerException.
        return hostUrl(serverUrl[key]!!)
    }

    private const val DEFAULT_GAME_API_POINT_VALUE = "https://account-game-api.example"

    private fun getHostDomainUrl(): String {
        // The default is used when the parameter is unset.
        return GlobalParameters.getStringValue(
            "privetec_account_game_api_endpoint",
            DEFAULT_GAME_API_POINT_VALUE
        )
    }

    private fun hostUrl(path: String) = getHostDomainUrl() + path

}
