/*
 * Formats millisecond timestamps as English date text in UTC. A new formatter per call means no
 * SimpleDateFormat instance is shared between threads.
 */
package com.privetec.sdk.core.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeUtils {

    /** [millis] as a cookie date in UTC, e.g. "Mon, 17 Oct 1970 10:47:11 UTC". */
    fun timeToUTC(millis: Long): String =
        SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'UTC'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date(millis))
}
