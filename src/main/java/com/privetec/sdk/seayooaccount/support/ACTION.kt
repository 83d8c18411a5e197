/*
 * Groups string constants that each name an account-related action.
 */
package com.privetec.sdk.seayooaccount.support

internal object ACTION {
    const val LOGIN = "login"
    const val LINK = "link_account"
    const val REAL_NAME = "real_name"
    const val TAPTAP_LOGIN = "taptap_login"
    const val TOKEN_LOGIN = "token_login"
}
