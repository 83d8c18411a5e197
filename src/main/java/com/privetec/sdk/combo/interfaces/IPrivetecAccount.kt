/*
 * Account management actions, each launched from an activity, plus a nullable user id lookup.
 */
package com.privetec.sdk.combo.interfaces

import android.app.Activity

interface IPrivetecAccount {
    fun changePassword(activity: Activity)
    fun deleteAccount(activity: Activity)
    fun manageAccount(activity: Activity)
    fun getUserId():String?
}
