/*
 * Bundles game ID, publishable key, server endpoint and a free-form extra map, none defaulted.
 */
package com.privetec.sdk.combo.model

data class SetupOptions(
    /**
     * 游戏唯一标识符。
     */
    val gameId: String,

    /**
     * 可发布密钥。
     */
    val publishableKey: String,

    /**
     * 服务器地址
     */
    val endpoint: String,
    val extra: Map<String, Any>,
)
