/*
 * Describes an invalid argument as a BaseCause. The description property picks a localized message
 * from string resources by errorType. When errorType is null, it formats a generic message that
 * names the argument.
 */
package com.privetec.sdk.combo.model.error.cause

import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.cause.base.BaseCause
import com.privetec.sdk.core.utils.getStringById

/**
 * InvalidArgumentsError
 * @param argument 参数名 例如：url
 * @param value 参数的值
 * @param errorType 问题类型
 */
data class InvalidArgumentsError(
    val argument: String,
    val value: String = "",
    val errorType: ErrorType? = null,
    override val cause: Throwable? = null
) : BaseCause() {

    /**
     * Each ErrorType maps to its own resource string, which leaves out argument and value. Only
     * the null case inserts argument into the format string.
     */
    override val description: String
        get() = when (errorType) {
            ErrorType.INVALID_SHORT_LINK -> getStringById(R.string.combo_short_link_invalid_error)
            ErrorType.INVALID_GAME_DATA -> getStringById(R.string.combo_short_link_game_data_error)
            ErrorType.INVALID_ANNOUNCEMENTS_URL -> getStringById(R.string.combo_announcements_url_error)
            ErrorType.INVALID_GIFT_CODE_URL -> getStringById(R.string.combo_gift_code_url_error)
            null ->
                String.format(
                    getStringById(R.string.combo_invalid_argument_error),
                    argument
                )
        }

    /**
     * Lists argument, value and cause, but not errorType.
     */
    override fun toString(): String {
        return "InvalidArgumentsError\n" +
                "argument = '$argument'\n" +
                "value = '$value'\n" +
                "cause = $cause"
    }

    enum class ErrorType {
        INVALID_SHORT_LINK,
        INVALID_GAME_DATA,
        INVALID_GIFT_CODE_URL,
        INVALID_ANNOUNCEMENTS_URL,
    }
}
