/*
 * A single mutable slot that any code may read or replace; the last write wins.
 */
package com.privetec.sdk.core.utils

import android.content.Context

/**
 * Holds the application context for code that has none at hand. The app start sets [autoContext];
 * until then it is null.
 */
object ApplicationContextProvider {
    var autoContext: Context? = null
}
