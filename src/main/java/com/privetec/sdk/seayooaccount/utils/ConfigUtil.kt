/*
 * Typed accessors over two settings stores: autoLogin persists in the privetec_account_config
 * preferences file, while the hide flags are re-read from GlobalParameters on every access.
 */
package com.privetec.sdk.seayooaccount.utils

import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.core.utils.ApplicationContextProvider
import com.privetec.sdk.core.utils.SharePreferenceUtils

private const val SP_FILE_NAME: String = "privetec_account_config"

/**
 * The getter needs autoContext to be set or !! throws; the setter passes a null context and leaves
 * it to putBoolean. An unset value reads as false.
 */
var SharePreferenceUtils.autoLogin: Boolean
    get() = getBoolean(
        ConfigKey.SP_AUTO_LOGIN, false,
        ApplicationContextProvider.autoContext!!, SP_FILE_NAME
    )
    set(value) = putBoolean(
        ConfigKey.SP_AUTO_LOGIN, value,
        null, SP_FILE_NAME
    )

val isHideCloseButton: Boolean
    get() = GlobalParameters.getBooleanValue(
        ConfigKey.PRIVETEC_ACCOUNT_HIDE_CLOSE_BUTTON, false
    )

val isHideEula: Boolean
    get() = GlobalParameters.getBooleanValue(ConfigKey.PRIVETEC_ACCOUNT_HIDE_EULA, false)

/**
 * Fallback links for the login page when GlobalParameters has no value.
 */
const val DEFAULT_AGREEMENT_URL_VALUE: String =
    "https://account.privetec.com/agreement.html"

const val DEFAULT_PRIVACY_URL_VALUE: String =
    "https://account.privetec.com/privacy.html"

val isHideLogo: Boolean
    get() = GlobalParameters.getBooleanValue(ConfigKey.PRIVETEC_ACCOUNT_HIDE_LOGO)
