/*
 * Ad platform adapter contract: set up with a context and distinct id, then preload or show ads
 * described by AdInfo; context is null unless overridden.
 */
package com.privetec.sdk.combo.interfaces

import android.app.Activity
import android.content.Context
import com.privetec.sdk.combo.model.ad.AdContext
import com.privetec.sdk.combo.model.ad.AdInfo

interface IAd {
    val adPlatform: String
    fun setup(context: Context, thinkingDataDistinctId: String)
    fun showAd(activity: Activity, adInfo: AdInfo)
    fun preloadAd(activity: Activity, adInfo: AdInfo)
    /**
     * 获取内部上下文信息
     */
    val context: AdContext?
        get() = null
}
