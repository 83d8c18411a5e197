package com.privetec.sdk.combo.interfaces

import android.app.Activity

/**
 * isFeatureAvailable from IFeature defaults to false, so push providers must override it to report
 * support.
 */
interface IPush : IFeature {
    fun setup(activity: Activity, distro: String)
    val deviceToken: String

    /**
     * Set aliases. Pass an empty map to delete all aliases.
     * @param activity related activity
     * @param aliases key-value represented aliases
     */
    fun setAliases(activity: Activity, aliases: Map<String, String>)

    /**
     * Set tags represented by strings. Pass an empty array to delete all tags.
     * @param activity related activity
     * @param tags array of tags
     */
    fun setTags(activity: Activity, tags: Array<String>)

}
