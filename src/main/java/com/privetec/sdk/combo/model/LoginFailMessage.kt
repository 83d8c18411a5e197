package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.error.InternalError

/**
 * 登录失败
 */
class LoginFailMessage(
    val error: InternalError
)
