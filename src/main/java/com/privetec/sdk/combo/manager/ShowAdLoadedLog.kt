/*
 * Builds a log message reporting that the given AdInfo is loaded.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.ad.AdInfo

internal class ShowAdLoadedLog(private val adInfo: AdInfo) : () -> String {
  override fun invoke(): String = "ad is loaded adInfo = $adInfo "
}
