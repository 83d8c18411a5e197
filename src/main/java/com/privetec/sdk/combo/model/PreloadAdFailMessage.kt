package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.error.InternalError

/**
 * 广告预加载失败
 */
class PreloadAdFailMessage(
    val error: InternalError
)
