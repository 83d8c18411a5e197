/*
 * Wraps SharedPreferences with typed getters and setters that return the default, or do nothing,
 * when no context can be found. Every call resolves the file again through sp, from the given
 * context or the global one. The default file name is shared by every caller that does not pass
 * another. Plain puts use apply, which returns at once and writes in the background. The Sync
 * variants use commit, and they always use the default file and the global context. Maps are
 * stored as JSON text in the string store.
 */
package com.privetec.sdk.core.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * SharedPreferences access. Each call uses the given context, or else
 * [ApplicationContextProvider.autoContext]; with neither, reads return the default and writes do
 * nothing.
 */
object SharePreferenceUtils {

    private const val SP_FILE_NAME = "combo_sdk"

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private fun sp(context: Context?, spFileName: String): SharedPreferences? =
        (context ?: ApplicationContextProvider.autoContext)
            ?.getSharedPreferences(spFileName, Context.MODE_PRIVATE)

    fun getString(
        key: String, defaultValue: String, context: Context? = null, spFileName: String = SP_FILE_NAME
    ): String = sp(context, spFileName)?.getString(key, defaultValue) ?: defaultValue

    fun putString(
        key: String, value: String, context: Context? = null, spFileName: String = SP_FILE_NAME
    ) {
        sp(context, spFileName)?.edit()?.putString(key, value)?.apply()
    }

    /** Writes to disk before returning. */
    fun putStringSync(key: String, value: String) {
        sp(null, SP_FILE_NAME)?.edit()?.putString(key, value)?.commit()
    }

    fun getBoolean(
        key: String, defaultValue: Boolean, context: Context? = null, spFileName: String = SP_FILE_NAME
    ): Boolean = sp(context, spFileName)?.getBoolean(key, defaultValue) ?: defaultValue

    fun putBoolean(
        key: String, value: Boolean, context: Context? = null, spFileName: String = SP_FILE_NAME
    ) {
        sp(context, spFileName)?.edit()?.putBoolean(key, value)?.apply()
    }

    /** Writes to disk before returning. */
    fun putBooleanSync(key: String, value: Boolean) {
        sp(null, SP_FILE_NAME)?.edit()?.putBoolean(key, value)?.commit()
    }

    fun getInt(
        key: String, defaultValue: Int, context: Context? = null, spFileName: String = SP_FILE_NAME
    ): Int = sp(context, spFileName)?.getInt(key, defaultValue) ?: defaultValue

    fun putInt(key: String, value: Int, context: Context? = null, spFileName: String = SP_FILE_NAME) {
        sp(context, spFileName)?.edit()?.putInt(key, value)?.apply()
    }

    /** The map is stored as JSON; null when nothing is stored. */
    fun getMap(key: String, context: Context?): Map<String, Any>? =
        sp(context, SP_FILE_NAME)?.getString(key, null)?.let {
            // Gson reads numbers in an untyped map as Double, so a stored 3 comes back as 3.0.
            Gson().fromJson(it, object : TypeToken<Map<String, Any>>() {}.type)
        }

    fun putMap(key: String, value: Map<String, Any>, context: Context?) {
        putString(key, value.toJson(), context)
    }

    fun getStringSet(
        key: String, defaultValue: Set<String>, context: Context? = null, spFileName: String = SP_FILE_NAME
    ): Set<String>? = sp(context, spFileName)?.getStringSet(key, defaultValue) ?: defaultValue

    fun putStringSet(
        key: String, value: MutableSet<String>, context: Context? = null, spFileName: String = SP_FILE_NAME
    ) {
        sp(context, spFileName)?.edit()?.putStringSet(key, value)?.apply()
    }
}

/**
 * The key for the recent-login flag, kept in the default file.
 */
private const val IS_RECENT_LOGINED = "is_recent_logined"

/** Whether the user agreed to the current game EULA (false until [IS_AGREE_GAME_EULA] is written). */
fun SharePreferenceUtils.isAgreeGameEula(): Boolean = getBoolean(IS_AGREE_GAME_EULA, false)

/** Clears the flag that marks the last login as recent. */
fun SharePreferenceUtils.clearIsRecentLogined(context: Context) {
    // The write goes through the given context and is applied in the background.
    putBoolean(IS_RECENT_LOGINED, false, context)
}
