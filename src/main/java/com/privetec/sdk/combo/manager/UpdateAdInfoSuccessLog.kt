/*
 * Builds the success log for an ad info update; a null AdInfo prints as "null".
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.ad.AdInfo

internal class UpdateAdInfoSuccessLog(private val newAdInfo: AdInfo?) : () -> String {
  override fun invoke(): String = "updateAdInfo success, newAdInfo = $newAdInfo"
}
