package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.error.InternalError

/**
 * 支付失败
 */
class PurchaseFailMessage(
    val error: InternalError
)
