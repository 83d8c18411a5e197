/*
 * Holds two hyphenated string constants, each naming a captcha-related action.
 */
package com.privetec.sdk.seayooaccount.support

internal object CaptchaAction {

    const val LOGIN_WITH_PASSWORD = "login-with-password"
    const val CREATE_LOGIN_OTP = "create-login-otp"
}
