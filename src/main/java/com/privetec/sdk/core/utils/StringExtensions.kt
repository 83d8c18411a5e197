/*
 * Converts objects, JSON text and maps with Gson, builds OkHttp JSON bodies and encodes text for
 * URLs. Each call makes a new Gson.
 */
package com.privetec.sdk.core.utils

import android.net.Uri
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.net.URLEncoder

fun Any.toJson(): String = Gson().toJson(this)

/** The JSON object as a map, or null when the text is not one. */
fun String.toMap(): Map<String, Any?>? = try {
    // Numbers in the map come back as Double.
    Gson().fromJson(this, object : TypeToken<Map<String, Any?>>() {}.type)
} catch (e: Exception) {
    printStackTrace { e }
    null
}

/** The value under [key] in the JSON object, or [defaultValue] when there is none. */
fun String.getValue(key: String, defaultValue: Any): Any? = toMap()?.get(key) ?: defaultValue

/** The map as a JSON request body. */
fun Map<String, Any?>.toRequestBody(): RequestBody =
    toJson().toRequestBody("application/json; charset=utf-8".toMediaType())

/** Form-encoded in UTF-8 (a space becomes "+"). */
fun String.urlEncode(): String = URLEncoder.encode(this, "UTF-8")

/** Percent-encodes each segment of [path], keeping the "/" between them. */
fun uriEncode(path: String): String = Uri.encode(path, "/")
