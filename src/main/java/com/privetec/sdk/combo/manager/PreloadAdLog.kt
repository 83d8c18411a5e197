package com.privetec.sdk.combo.manager

/**
 * Both ids are captured at construction, and the text is assembled only on invoke.
 */
private class PreloadAdLog(
    val placementId: String,
    val scenarioId: String
) {
    operator fun invoke(): String {
        return "preloadAd placementId = $placementId scenarioId = $scenarioId"
    }
}
