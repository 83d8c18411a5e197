package com.privetec.sdk.api.model

/**
 *　投诉结果
 *
 */
class ComplainResult {
}
