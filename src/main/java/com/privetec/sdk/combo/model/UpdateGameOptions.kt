package com.privetec.sdk.combo.model

/**
 * 配置如何进行游戏更新
 */
class UpdateGameOptions {

}
