/*
 * Builds a log message reporting an AdInfo taken from the cache, printed through its string form.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.ad.AdInfo

internal class PreloadAdHasCacheLog(private val adInfoFromCache: AdInfo) : () -> String {
  override fun invoke(): String = "adInfo has cache adInfoFromCache = $adInfoFromCache "
}
