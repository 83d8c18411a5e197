package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.error.InternalError

/**
 * 登出失败
 */
class LogoutFailMessage(
    val error: InternalError
)
