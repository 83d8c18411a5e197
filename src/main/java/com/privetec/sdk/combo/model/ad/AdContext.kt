package com.privetec.sdk.combo.model.ad

/**
 * 广告上下文
 */
open class AdContext
