package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.error.InternalError

/**
 * 分享失败
 */
class ShareFailMessage(
    val error: InternalError
)
