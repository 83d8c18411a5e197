/*
 * Carries a locally produced error message as a BaseCause and returns errorMsg unchanged as its
 * description; errorMsg is empty by default.
 */
package com.privetec.sdk.combo.model.error.cause

import com.privetec.sdk.combo.model.error.cause.base.BaseCause

/**
 * 本地服务器错误
 * @param errorMsg 错误描述信息
 */
class LocalServerError(
    val errorMsg: String = "",
    override val cause: Throwable? = null
) : BaseCause() {

    override val description: String
        get() = errorMsg

    /**
     * The type line shows null when there is no cause.
     */
    override fun toString(): String {
        return "LocalServerError\n" +
                "type = ${cause?.javaClass?.simpleName}\n" +
                "errorMsg = $errorMsg\n" +
                "cause = $cause"
    }

}
