/*
 * Moves images between URLs, bitmaps and files. One extension downloads and decodes an image, the
 * other writes a PNG into the cache and returns its URI, and both turn failures into null.
 */
package com.privetec.sdk.core.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.net.URL

/** Downloads the image at this URL; null when it is empty or cannot be loaded. Not for the main thread. */
fun String.toBitmap(): Bitmap? {
    if (isEmpty()) {
        LogUtils.e("Bitmap", LOG_STRING_EMPTY)
        return null
    }
    return try {
        // use closes the stream even when decoding fails. decodeStream returns null for data that
        // is not an image.
        URL(this).openStream().use { BitmapFactory.decodeStream(it) }
    } catch (e: Exception) {
        printStackTrace { e }
        null
    }
}

/** Saves the bitmap as a PNG in the cache folder and returns its file URI; null when it cannot be written. */
fun Bitmap.toUri(context: Context): Uri? = try {
    // The millisecond timestamp gives each save its own file name.
    val file = File(context.cacheDir, "combo_image_${System.currentTimeMillis()}.png")
    file.outputStream().use { compress(Bitmap.CompressFormat.PNG, 100, it) }
    Uri.fromFile(file)
} catch (e: Exception) {
    LogUtils.e("Bitmap", LOG_FILE_NO_VALID_OR_WRITE)
    printStackTrace { e }
    null
}
