package com.privetec.sdk.combo.model

/**
 * 分享成功
 */
class ShareSuccessMessage
