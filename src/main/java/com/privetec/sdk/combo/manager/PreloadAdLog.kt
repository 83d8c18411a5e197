/*
 * Builds a preload log line holding the placement and scenario ids, when invoked.
 */
package com.privetec.sdk.combo.manager

internal class PreloadAdLog(
    val placementId: String,
    val scenarioId: String
) : () -> String {
    override fun invoke(): String {
        return "preloadAd placementId = $placementId scenarioId = $scenarioId"
    }
}
