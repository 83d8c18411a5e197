package com.privetec.sdk.api.model

/**
 * 分享结果。
 *
 *
 */
class ComboSDKShareResult {
}
