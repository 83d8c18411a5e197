/*
 * Maps the platform's screen orientation constants to an enum, so code can pass orientations by
 * name. fromValue turns a stored or configured int back into an entry.
 */
package com.privetec.sdk.combo.utils

import android.content.pm.ActivityInfo

/**
 * An activity's requested orientation; value is the matching ActivityInfo.SCREEN_ORIENTATION_*
 * constant.
 */
enum class GameOrientation(val value: Int) {
    /**
     * UNSPECIFIED is also the fallback of fromValue, so an unknown int and this constant read the
     * same.
     */
    UNSPECIFIED(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED),
    LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE),
    PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
    USER(ActivityInfo.SCREEN_ORIENTATION_USER),
    BEHIND(ActivityInfo.SCREEN_ORIENTATION_BEHIND),
    SENSOR(ActivityInfo.SCREEN_ORIENTATION_SENSOR),
    NOSENSOR(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR),
    SENSOR_LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE),
    SENSOR_PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT),
    REVERSE_LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE),
    REVERSE_PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT),
    FULL_SENSOR(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR),
    USER_LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE),
    USER_PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT),
    FULL_USER(ActivityInfo.SCREEN_ORIENTATION_FULL_USER),
    LOCKED(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

    /**
     * find walks values() in declaration order. The platform constants listed are all distinct, so
     * at most one entry matches; for example, SCREEN_ORIENTATION_PORTRAIT gives PORTRAIT.
     */
    companion object {
        /**
         * A value with no constant here reads as UNSPECIFIED.
         */
        fun fromValue(value: Int): GameOrientation = values().find { it.value == value } ?: UNSPECIFIED
    }
}
