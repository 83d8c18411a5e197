package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.error.InternalError

/**
 * 广告拉起失败
 */
class ShowAdFailMessage(
    val error: InternalError
)
