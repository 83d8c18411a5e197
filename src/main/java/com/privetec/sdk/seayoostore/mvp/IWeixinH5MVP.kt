/*
 * Describes the Weixin H5 flow, which only queries an order's status. The model answers a token
 * and payment method through callbacks. The view learns of success, of failure with a code and
 * message, or through the argument-free onQueryPaymentAgain.
 */
package com.privetec.sdk.seayoostore.mvp

import androidx.annotation.UiThread
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.seayoostore.entiy.QueryPayment

internal interface IWeixinH5MVP {
    interface Presenter {
        /**
         * 查询订单状态
         *
         * @param orderToken     必填
         * @param paymentMethod  必填
         */
        fun queryPayment(orderToken: String, paymentMethod: String)
    }

    interface View : IView {
        /**
         * 查询订单失败回调
         */
        @UiThread
        fun onQueryPaymentFailure(errCode: String, errMsg: String)

        /**
         * 查询订单成功时回调
         */
        @UiThread
        fun onQueryPaymentSuccess(result: QueryPayment.Response)

        /**
         * Carries no data, unlike the success and failure callbacks, and is also restricted to the
         * main thread.
         */
        @UiThread
        fun onQueryPaymentAgain()
    }

    interface Model {
        /**
         * 查询订单状态
         */
        suspend fun queryPayment(orderToken: String, paymentMethod: String,
                                 success: (response: QueryPayment.Response) -> Unit,
                                 fail: (error: InternalError) -> Unit)
    }
}
