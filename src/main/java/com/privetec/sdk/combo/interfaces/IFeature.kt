/*
 * Lets an adapter report feature support; every feature defaults to unavailable.
 */
package com.privetec.sdk.combo.interfaces

import com.privetec.sdk.combo.model.Feature

interface IFeature {
    fun isFeatureAvailable(feature: Feature): Boolean = false
}
