/*
 * Offers static helpers that load a url's image into a content Uri on the IO dispatcher, either
 * suspending or blocking, and convert between JSON and objects, lists or maps. The Gson-based
 * readers log any exception through printStackTrace and return null instead of throwing.
 */
package com.privetec.sdk.api.utils

import android.content.Context
import android.net.Uri

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.core.utils.getValue as coreGetValue
import com.privetec.sdk.core.utils.printStackTrace
import com.privetec.sdk.core.utils.toBitmap
import com.privetec.sdk.core.utils.toJson as coreToJson
import com.privetec.sdk.core.utils.toMap as coreToMap
import com.privetec.sdk.core.utils.toUri

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import kotlin.jvm.JvmStatic

object ComboUtils {
    /**
     * 异步获取指定url对应的图片uri
     */
    suspend fun getImageUri(context: Context, imageUrl: String): Uri? {
        // Runs the bitmap fetch and Uri conversion on the IO dispatcher; a null bitmap
        // short-circuits to a null Uri.
        return withContext(Dispatchers.IO) {
            imageUrl.toBitmap()?.toUri(context)
        }
    }

    /**
     * 同步获取指定url对应的图片uri,不能在主线程中调用
     */
    fun getImageUriSync(context: Context, imageUrl: String): Uri? {
        // runBlocking parks the calling thread until the IO work completes, which is why the main
        // thread must not call this.
        return runBlocking {
            withContext(Dispatchers.IO) {
                imageUrl.toBitmap()?.toUri(context)
            }
        }
    }

    /**
     * 将一个对象转为json,只支持传入的对象是一个POJO类
     */
    @JvmStatic
    fun toJson(dataClass: Any): String? = dataClass.coreToJson()

    /**
     * 将json转为对象,只支持传入的对象是一个POJO类，或者POJO类的列表
     */
    @JvmStatic
    inline fun <reified T> fromJson(jsonString: String): List<T>? {
        // Both catch branches log the exception and return null, so callers get null for malformed
        // JSON or any other failure.
        return try {
            // T is reified, so the token carries the caller's element type.
            val listType = object : TypeToken<List<T>>() {}.type
            Gson().fromJson(jsonString, listType)
        } catch (e: JsonParseException) {
            printStackTrace { e }
            null
        } catch (e: Exception) {
            printStackTrace { e }
            null
        }
    }

    /**
     * 将json转为对象,只支持传入的对象是一个POJO类
     */
    @JvmStatic
    fun <T> fromJson(jsonString: String, clazz: Class<T>): T? {
        // Takes the target type as a Class object, so it can be called without reification.
        return try {
            Gson().fromJson(jsonString, clazz)
        } catch (e: JsonParseException) {
            printStackTrace { e }
            null
        } catch (e: Exception) {
            printStackTrace { e }
            null
        }
    }

    /**
     * 将json转为对象,只支持传入的对象是一个POJO类，或者POJO类的列表
     */
    inline fun <reified T> inlineFromJson(jsonString: String): T? {
        return try {
            // TypeToken<T> keeps the full reified type, e.g. Map<String, Int>, instead of wrapping
            // it in a List.
            Gson().fromJson<T>(jsonString, object : TypeToken<T>() {}.type)
        } catch (e: JsonParseException) {
            printStackTrace { e }
            null
        } catch (e: Exception) {
            printStackTrace { e }
            null
        }
    }

    /**
     * 将json转为Map
     */
    @JvmStatic
    fun toMap(jsonString: String): Map<String, Any?> {
        // A null result from the core parser becomes an empty map.
        return jsonString.coreToMap() ?: emptyMap()
    }

    /**
     * 通过key获取json中的值，如果不存在则返回默认值
     */
    @JvmStatic
    fun getValue(jsonString: String, key: String, defaultValue: Any): Any? {
        return jsonString.coreGetValue(key, defaultValue)
    }
}
