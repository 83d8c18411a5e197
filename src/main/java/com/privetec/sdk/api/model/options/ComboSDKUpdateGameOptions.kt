package com.privetec.sdk.api.model.options

/**
 * 应用更新参数
 */
class ComboSDKUpdateGameOptions
