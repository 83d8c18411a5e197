package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.error.InternalError

/**
 * 支付结果未确认
 */
class PurchasePendingMessage(
    val error: InternalError
)
