package com.privetec.sdk.api.model

/**
 * 更新游戏的返回结果
 *
 */
class ComboSDKUpdateGameResult {
}
