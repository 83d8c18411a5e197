/*
 * Keeps the variant mode and a context from init, and reports both values as null rather than
 * empty, so callers test a single case.
 */
package com.privetec.sdk.combo.utils

import android.content.Context
import com.privetec.sdk.combo.manager.AnalyticsManager

/**
 * 变体信息：variant 为 ComboSDK.json 中的 variant_mode，subvariant 为统计模块给出的受控组变量值
 */
internal object Variant {
    private var context: Context? = null
    private var variantMode = ""

    /**
     * Until this runs, both getVariant and getSubvariant return null.
     */
    fun init(context: Context, variantMode: String) {
        this.context = context
        this.variantMode = variantMode
    }

    /** Null when ComboSDK.json names no variant. */
    fun getVariant(): String? = variantMode.ifEmpty { null }

    /** Null before init, or when no analytics module puts the user in a controlled group. */
    fun getSubvariant(): String? = context?.let { AnalyticsManager.getVariant(it) }?.ifEmpty { null }
}
