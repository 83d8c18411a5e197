/*
 * Reads a whole asset into a string in one call, with use closing the reader. A missing asset
 * gives an empty string, so callers check for empty text instead of catching.
 */
package com.privetec.sdk.core.utils

import android.content.Context
import java.io.FileNotFoundException

object FileUtils {

    /**
     * The text of the asset [fileName]; "" when there is no such asset. Other read errors are
     * thrown to the caller.
     */
    fun getJsonDataFromAsset(context: Context, fileName: String): String = try {
        context.assets.open(fileName).bufferedReader().use { it.readText() }
    } catch (e: FileNotFoundException) {
        printStackTrace { e }
        ""
    }
}
