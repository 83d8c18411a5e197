/*
 * Concrete ServerAdContext holding ecpm, currency and scenario_id. Each defaults to null, and Gson
 * leaves null fields out of the JSON by default.
 */
package com.privetec.sdk.combo.networking.model

import com.google.gson.annotations.SerializedName

data class ServerTopOnContext (
    @SerializedName("ecpm") val ecpm: Double? = null,
    @SerializedName("currency") val currency: String? = null,
    @SerializedName("scenario_id") val scenarioId: String? = null
) : ServerAdContext()
