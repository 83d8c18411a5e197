package com.privetec.sdk.combo.model.ad

import com.google.gson.annotations.SerializedName
import java.util.Calendar

/**
 * 广告信息
 * @param impressionId  广告前置条件 ID
 * @param externalPlacementId  广告单元 ID，用于广告展示
 * @param expiresAt  过期时间（秒级时间戳）
 * @param adTicket  广告 ticket
 * @param scenarioId  场景 ID
 */
data class AdInfo(
    @SerializedName("impression_id")
    var impressionId: String,
    @SerializedName("external_placement_id")
    var externalPlacementId: String,
    @SerializedName("expires_at")
    var expiresAt: Int,
    var placementId: String = "",
    var adTicket: String = "",
    var scenarioId: String = ""
) {
    /**
     * 判断是否过期
     * true：过期
     * false：没过期
     */
    fun isExternalPlacementIdExpired(): Boolean {
        // Milliseconds are divided by 1000 so the current time is in seconds, the same unit as
        // expiresAt.
        val current = Calendar.getInstance().timeInMillis / 1000  // 当前时间的时间戳
        // Strictly greater, so the ad still counts as valid during the very second equal to
        // expiresAt.
        return current > expiresAt // true 表示过期
    }

}
