/*
 * Analytics adapter contract set up with an activity; by default it reports no super properties
 * and an empty variant string.
 */
package com.privetec.sdk.combo.interfaces

import android.app.Activity
import android.content.Context

interface IAnalytics {
    fun getThinkingDataSuperProperties(context: Context): Map<String, String> = mutableMapOf()
    fun setup(activity: Activity, thinkingDataDistinctId: String)

    /**
     * 获取受控组变量值，如果是非控制组则返回空串或空对象
     * @param context 上下文对象
     */
    fun getVariant(context: Context): String = ""
}
