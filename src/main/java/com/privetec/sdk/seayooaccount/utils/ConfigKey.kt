/*
 * Key names for the account SDK's settings. SP_AUTO_LOGIN is stored in a preferences file, while
 * the agreement and privacy URL keys and the close button, logo and EULA hide flags are read
 * through GlobalParameters by the config helpers.
 */
package com.privetec.sdk.seayooaccount.utils

object ConfigKey {
    /**
     * A key in the privetec_account_config preferences file, not a GlobalParameters key.
     */
    const val SP_AUTO_LOGIN: String = "auto_login"

    /**
     * Read with DEFAULT_AGREEMENT_URL_VALUE as the fallback when the login page is built.
     */
    const val PRIVETEC_ACCOUNT_AGREEMENT_URL = "privetec_account_agreement_url"
    const val PRIVETEC_ACCOUNT_FORGOT_PASSWORD_URL = "privetec_account_forgot_password_url"
    const val PRIVETEC_ACCOUNT_NVS_APP_ID = "privetec_account_nvs_app_id"
    const val PRIVETEC_ACCOUNT_NVS_ENABLED = "privetec_account_nvs_enabled"
    const val PRIVETEC_ACCOUNT_NVS_PROVIDER = "privetec_account_nvs_provider"
    const val PRIVETEC_ACCOUNT_OTP_PROFILE = "privetec_account_otp_profile"
    const val PRIVETEC_ACCOUNT_PRIVACY_URL = "privetec_account_privacy_url"
    const val PRIVETEC_ACCOUNT_SUPPORT_URL = "privetec_account_support_url"
    const val PRIVETEC_ACCOUNT_WEBSITE_URL = "privetec_account_website_url"
    /**
     * The close button and EULA flags read as false when unset.
     */
    const val PRIVETEC_ACCOUNT_HIDE_CLOSE_BUTTON = "privetec_account_hide_close_button"
    const val PRIVETEC_ACCOUNT_HIDE_LOGO = "privetec_account_hide_logo"
    const val PRIVETEC_ACCOUNT_HIDE_EULA = "privetec_account_hide_eula"
    const val PRIVETEC_ACCOUNT_GAME_API_ENDPOINT = "privetec_account_game_api_endpoint"
    const val PRIVETEC_ACCOUNT_WEB_API_ENDPOINT = "privetec_account_web_api_endpoint"
    const val PRIVETEC_ACCOUNT_DISABLE_SDK_API = "privetec_account_disable_sdk_api"
    const val PRIVETEC_ACCOUNT_DISABLE_PASSWORD_LOGIN =
        "privetec_account_disable_password_login"
}
