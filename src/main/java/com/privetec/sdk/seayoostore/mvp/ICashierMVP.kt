/*
 * Declares the cashier contract. The presenter takes a token and payment method, and the model
 * performs the suspendable request and answers through callbacks. The view then receives either
 * the order id with payment arguments, or an error code and message.
 */
package com.privetec.sdk.seayoostore.mvp

import androidx.annotation.UiThread
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.seayoostore.entiy.RequestPayment

internal interface ICashierMVP {
    interface Presenter {
        fun requestPayment(orderToken: String, paymentMethod: String)
    }

    interface View : IView {
        /**
         * Cashier下单成功
         * @param paymentArgs 支付相关参数
         */
        @UiThread
        fun onRequestPaymentSuccess(orderId: String, paymentArgs: RequestPayment.PaymentArgs)

        /**
         * Cashier下单失败
         */
        @UiThread
        fun onRequestPaymentFailure(errCode: String, errMsg: String)
    }

    interface Model {
        /**
         * 根据orderToken在Cashier下单
         */
        suspend fun requestPayment(orderToken: String, paymentMethod: String,
                                   success: (response: RequestPayment.Response) -> Unit,
                                   fail: (error: InternalError) -> Unit)
    }
}
