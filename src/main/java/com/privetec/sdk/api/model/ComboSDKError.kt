package com.privetec.sdk.api.model

/**
 * ComboSDK调用错误结果。
 * @param error 错误码。
 * @param message 客户可以阅读的描述文本，可以显示给玩家。
 * @param detailMessage 详细错误提示。
 */
class ComboSDKError(
    val error: String,
    val message: String,
    val detailMessage: String
) {
    /**
     * Puts all three fields on one line for logs; only message is meant for players.
     */
    override fun toString(): String {
        return "ComboSDKError: " +
                "code = $error, " +
                "message = '$message' " +
                "detailMessage =  '$detailMessage' "
    }
}
