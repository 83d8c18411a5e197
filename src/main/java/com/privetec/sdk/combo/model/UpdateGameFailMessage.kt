package com.privetec.sdk.combo.model

import com.privetec.sdk.combo.model.error.InternalError

/**
 * 游戏检查更新失败
 */
class UpdateGameFailMessage(
    val error: InternalError,
) {

}
