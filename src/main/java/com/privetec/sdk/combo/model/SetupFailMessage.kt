package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.error.InternalError

/**
 * 初始化失败
 */
class SetupFailMessage(
    val error: InternalError
)
