/*
 * Action names for the password-change and account-deletion web pages.
 */
package com.privetec.sdk.seayooaccount.support

object WebAction {
    const val CHANGE_PASSWORD = "change_password"
    const val DELETE_ACCOUNT = "delete_account"
}
