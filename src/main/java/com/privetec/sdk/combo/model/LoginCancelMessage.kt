package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.error.InternalError

/**
 * 登录取消
 */
class LoginCancelMessage(
    val loginError: InternalError
)
