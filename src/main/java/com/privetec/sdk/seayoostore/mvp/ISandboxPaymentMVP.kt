/*
 * Defines the sandbox payment contract, which combines placing an order with querying its status.
 * Presenter calls take a token and payment method, and model calls suspend and report through
 * success or fail lambdas. Each model operation has a matching success and failure callback on
 * View. The outer class has no members of its own and only groups the nested interfaces.
 */
package com.privetec.sdk.seayoostore.mvp

import androidx.annotation.UiThread
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.seayoostore.entiy.QueryPayment
import com.privetec.sdk.seayoostore.entiy.RequestPayment

/**
 * 沙盒支付的MVP接口类
 */
internal class ISandboxPaymentMVP {
    /**
     * Each method here has a success/failure pair on View, and the order token is required for
     * both.
     */
    interface Presenter {
        /**
         * 根据orderToken在Cashier下单
         * @param orderToken 必填
         */
        fun requestPayment(orderToken: String, paymentMethod: String)

        /**
         * 查询订单状态
         * @param orderToken     必填
         */
        fun queryPayment(orderToken: String, paymentMethod: String)
    }

    interface View : IView {
        /**
         * Cashier下单成功
         * @param paymentArgs 支付相关参数
         */
        @UiThread
        fun onRequestPaymentSuccess(orderId: String, paymentArgs: RequestPayment.PaymentArgs)

        /**
         * Cashier下单失败回调
         */
        @UiThread
        fun onRequestPaymentFailure(errCode: String, errMsg: String)

        /**
         * 查询订单成功时回调
         */
        @UiThread
        fun onQueryPaymentSuccess(result: QueryPayment.Response)

        /**
         * 查询订单失败回调
         */
        @UiThread
        fun onQueryPaymentFailure(errCode: String, errMsg: String)
    }

    interface Model {
        /**
         * 根据orderToken在Cashier下单
         */
        suspend fun requestPayment(orderToken: String, paymentMethod: String,
                         success: (response: RequestPayment.Response) -> Unit,
                         fail: (error: InternalError) -> Unit)

        /**
         * 查询订单状态
         */
        suspend fun queryPayment(orderToken: String, paymentMethod: String,
                                 success: (response: QueryPayment.Response) -> Unit,
                                 fail: (error: InternalError) -> Unit)
    }
}
