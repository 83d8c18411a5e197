package com.privetec.sdk.combo.model.ad

import com.google.gson.annotations.SerializedName

/**
 * topon 广告上下文
 */
internal data class TopOnContext(
    /** ecpm */
    @SerializedName("ecpm") var ecpm: Double? = null,

    /** currency */
    @SerializedName("currency") var currency: String? = null,

    /** scenarioId */
    @SerializedName("scenario_id") var scenarioId: String? = null
) : AdContext()
