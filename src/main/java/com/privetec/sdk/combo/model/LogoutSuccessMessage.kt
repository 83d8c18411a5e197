package com.privetec.sdk.combo.model

/**
 * 登出成功
 */
class LogoutSuccessMessage
