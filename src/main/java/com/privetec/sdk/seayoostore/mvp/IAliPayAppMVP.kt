package com.privetec.sdk.seayoostore.mvp

import android.app.Activity
import com.privetec.sdk.seayoostore.entiy.AliPayAppResult

internal interface IAliPayAppMVP {
    interface Presenter {
        /**
         * 发起支付宝支付
         * @param activity 支付前的Activity
         * @param orderId 订单号
         * @param orderInfo 支付串
         * @param version v1,v2
         */
        fun aliPay(activity: Activity, orderId: String, orderInfo: String, version: String)
    }

    /**
     * AliPayAppPresenter calls exactly one of these per aliPay call, always after
     * dismissProcessingDialog.
     */
    interface View : IView {
        /**
         * 支付成功回调
         */
        fun onPaymentSuccess(orderId: String)

        /**
         * 支付失败回调
         */
        fun onPaymentFailure(errCode: String, errMsg: String)

        /**
         * 支付取消时回调
         */
        fun onPaymentCancel()

        /**
         * 支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态。
         */
        fun onPaymentUnknown(errCode: String, errMsg: String)
    }

    interface Model {
        /**
         * 发起支付宝支付
         * @param activity 支付前的Activity
         * @param orderId 订单号
         * @param orderInfo 支付串
         */
        fun doPay(activity: Activity, orderId: String, orderInfo: String): AliPayAppResult

        /**
         * Same contract as doPay, but through the SDK's v2 entry; the presenter picks it only when
         * version is exactly "v2".
         */
        fun doPayV2(activity: Activity, orderId: String, orderInfo: String): AliPayAppResult
    }
}
