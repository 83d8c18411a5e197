/*
 * Android version checks; greaterEqualN is the same check as is24OrHigher under another name.
 */
package com.privetec.sdk.core.utils

import android.os.Build

object PlatformUtils {

    /** Android 7.0 (API 24) or higher. */
    fun is24OrHigher(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    fun greaterEqualN(): Boolean = is24OrHigher()
}
