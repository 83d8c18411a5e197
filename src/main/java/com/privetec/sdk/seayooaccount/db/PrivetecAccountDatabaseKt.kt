@file:JvmName("PrivetecAccountDatabaseKt")

package com.privetec.sdk.seayooaccount.db

import android.content.Context

/**
 * Returns the same process-wide instance; callable from Java as PrivetecAccountDatabaseKt.
 */
fun privetecAccountDatabase(context: Context) =
    PrivetecAccountDatabase.getInstance(context)
