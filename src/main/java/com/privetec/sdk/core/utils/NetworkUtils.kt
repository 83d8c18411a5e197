/*
 * Asks ConnectivityManager for the active network. When there is none, the == true check on the
 * null result reads it as not connected.
 */
package com.privetec.sdk.core.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {

    /** Whether the active network is connected. */
    @Suppress("DEPRECATION")
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
