/*
 * Builds a log message naming the placement and scenario that an ad show starts with.
 */
package com.privetec.sdk.combo.manager

internal class ShowAdStartLog(private val placementId: String, private val scenarioId: String) :
  () -> String {
  override fun invoke(): String = "showAd placementId = $placementId scenarioId = $scenarioId"
}
