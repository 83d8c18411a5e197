package com.privetec.sdk.combo.model

/**
 * 退出成功
 */
class QuitSuccessMessage
