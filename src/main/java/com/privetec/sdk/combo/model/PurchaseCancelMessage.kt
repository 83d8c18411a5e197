package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.error.InternalError

/**
 * 支付取消
 */
class PurchaseCancelMessage(
    val error: InternalError
)
