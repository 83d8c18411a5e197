/*
 * Builds the log message for a successful preload request, embedding the returned AdInfo.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.ad.AdInfo

internal class PreloadAdSuccessLog(private val adInfo: AdInfo) : () -> String {
  override fun invoke(): String = "request rewarded ad success data =  $adInfo"
}
