package com.privetec.sdk.api.model

/**
 * 礼品码兑换的返回结果
 *
 */
class RedeemGiftCodeResult {
}
