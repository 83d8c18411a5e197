/*
 * Builds the log message for a successful show request, embedding the returned AdInfo.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.ad.AdInfo

internal class ShowAdSuccessLog(private val adInfo: AdInfo) : () -> String {
  override fun invoke(): String = "request rewarded ad success data =  $adInfo"
}
