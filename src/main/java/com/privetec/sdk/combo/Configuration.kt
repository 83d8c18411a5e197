/*
 * Loads ComboSDK.json from the app's assets and parses it with Gson into BuildConfigInfo. setup
 * passes the parsed object to success. Otherwise it builds an InitializedError, wraps it through
 * Errors.create and passes it to fail. Empty file text counts as a missing file. A parse exception
 * or a null parse result counts as a load failure.
 */
package com.privetec.sdk.combo

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.InitializedError
import com.privetec.sdk.combo.model.error.cause.InitializedError.ErrorType
import com.privetec.sdk.core.utils.FileUtils
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.printStackTrace

internal class Configuration {

    /**
     * Every parameter has a default, so Kotlin generates a no-argument constructor, and keys
     * absent from the JSON keep these defaults.
     */
    data class BuildConfigInfo(
        @SerializedName("distro") val distro: String = "",
        @SerializedName("variant_mode") val variantMode: String = "",
        @SerializedName("domains") val modules: List<String> = ArrayList(),
        @SerializedName("parameters") val parameters: HashMap<String, Any> = HashMap()
    )

    private val tag = "Configuration#"

    companion object {
        const val COMBO_SDK_JSON_FILE = "ComboSDK.json"
    }

    suspend fun setup(
        context: Context,
        success: (BuildConfigInfo) -> Unit,
        fail: (InternalError) -> Unit
    ) {
        try {
            val parseJson = FileUtils.getJsonDataFromAsset(context, COMBO_SDK_JSON_FILE)
            LogUtils.d({ tag }) { "parseJson = $parseJson" }
            // Empty text from the asset reader is reported as a missing file, and parsing is
            // skipped.
            if (parseJson.isEmpty()) {
                failWithError(
                    ErrorType.CONFIGURATION_FILE_IS_NOT_EXIST,
                    fail
                )
                return
            }

            // Parse errors are turned into null here. They then reach the load-failure branch
            // below without the exception attached.
            val buildConfigInfo: BuildConfigInfo? = try {
                Gson().fromJson<BuildConfigInfo>(
                    parseJson,
                    object : TypeToken<BuildConfigInfo>() {}.type
                )
            } catch (e: JsonParseException) {
                printStackTrace { e }
                null
            } catch (e: Exception) {
                printStackTrace { e }
                null
            }

            LogUtils.d({ tag }) { "buildConfigInfo = $buildConfigInfo" }

            // success returns Unit, so the elvis branch runs only when parsing gave null.
            buildConfigInfo?.let {
                success(it)
            } ?: failWithError(
                ErrorType.CONFIGURATION_FILE_LOAD_FAILED,
                fail
            )

        } catch (e: Exception) {
            // Anything thrown inside the try, including by the success callback, is reported as a
            // load failure with the exception attached.
            e.printStackTrace()
            failWithError(
                ErrorType.CONFIGURATION_FILE_LOAD_FAILED,
                fail,
                e
            )
        }
    }

    /**
     * Shared path for both failure kinds; exception stays null unless a cause was caught.
     */
    private fun failWithError(
        errorType: ErrorType,
        failCallback: (InternalError) -> Unit,
        exception: Exception? = null
    ) {
        val initializedError = InitializedError(errorType, exception)
        val error = Errors.create(initializedError)
        failCallback(error)
    }
}
