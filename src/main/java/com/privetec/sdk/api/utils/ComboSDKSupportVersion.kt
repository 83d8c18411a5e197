/*
 * Tags declarations with a version string that is discarded after compilation.
 */
package com.privetec.sdk.api.utils

@Retention(AnnotationRetention.SOURCE)
annotation class ComboSDKSupportVersion(val version: String)
