package com.privetec.sdk.api.model.options

/**
 * 推广渠道包充值参数
 */
data class PromoPseudoPurchaseOptions(
    val amount: Int?
)
