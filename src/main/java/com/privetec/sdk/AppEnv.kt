/*
 * Internal SDK-wide values: a base URL, a reassignable SDK name, a fixed version string and an
 * interval.
 */
package com.privetec.sdk

//游戏域名
internal const val BASE_URL = "https://api.gamesdk.example"

internal var SDK_NAME = "Combo"

internal val SDK_VERSION: String
    get() = "2.5.2"

internal const val TIME_INTERVAL = 500L
