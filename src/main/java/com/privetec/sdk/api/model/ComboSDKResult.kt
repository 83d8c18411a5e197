package com.privetec.sdk.api.model

import java.util.NoSuchElementException

/**
 * ComboSDK调用返回结果的基类。
 */
sealed class ComboSDKResult<out T> {
    /**
     * 当前是否为成功结果。
     * @return true表示成功，否则失败。
     */
    val isSuccess: Boolean
        get() = this is Success

    /**
     * 获取成功结果值。
     * @return 结果值。
     * @throws NoSuchElementException 当前不是成功结果时抛出。
     */
    fun get(): T {
        // No else branch is needed because the sealed class has exactly two subclasses. Adding a
        // third stops this from compiling until it is handled here.
        return when (this) {
            is Success -> this.value
            is Fail -> throw NoSuchElementException("ComboSDKResult is a failure. Use `getError` function.")
        }
    }

    /**
     * 获取失败结果。
     * @return 失败结果。
     * @throws NoSuchElementException 当前不是失败结果时抛出。
     */
    fun error(): ComboSDKError {
        return when (this) {
            is Success -> throw NoSuchElementException("ComboSDKResult is a success. Use `get` function.")
            is Fail -> this.error
        }
    }

    /**
     * 成功结果。
     * @property value 结果值。
     */
    data class Success<out T>(val value: T) : ComboSDKResult<T>()

    /**
     * 失败结果。
     * @property error 错误定义。
     */
    data class Fail(val error: ComboSDKError) : ComboSDKResult<Nothing>()

    companion object {
        /**
         * 返回成功结果。
         * @param value 结果值。
         * @return 有效成功结果对象。
         */
        fun <T> success(value: T): Success<T> {
            return Success(value)
        }

        /**
         * 返回失败结果。
         * @param error 错误定义。
         * @return 有效失败结果对象。
         */
        fun fail(error: ComboSDKError): Fail {
            // Fail is typed as ComboSDKResult<Nothing>, so with the covariant T a single Fail
            // value fits any ComboSDKResult<T>.
            return Fail(error)
        }
    }
}
