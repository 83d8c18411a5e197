package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.error.InternalError

/**
 * 退出失败
 */
class QuitFailMessage(
    val error: InternalError
)
