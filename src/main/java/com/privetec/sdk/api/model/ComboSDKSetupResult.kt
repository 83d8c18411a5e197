package com.privetec.sdk.api.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * ComboSDK初始化返回结果。
 */
data class ComboSDKSetupResult(
    @SerializedName("thinking_data_super_properties")
    val thinkingDataSuperProperties: Map<String, Any?>
) : Serializable
