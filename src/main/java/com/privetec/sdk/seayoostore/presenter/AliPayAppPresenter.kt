/*
 * Runs an Alipay app payment in a coroutine and turns the returned status code into exactly one
 * View callback. aliPay shows the progress dialog and picks the v1 or v2 model call. It dismisses
 * the dialog once that call returns, then maps resultStatus: success goes to onPaymentSuccess,
 * cancel to onPaymentCancel, and two codes to onPaymentUnknown. Everything else, including a null
 * result, becomes a failure.
 */
package com.privetec.sdk.seayoostore.presenter

import android.app.Activity
import com.privetec.sdk.seayoostore.entiy.AliPayAppResult
import com.privetec.sdk.seayoostore.model.AliPayAppModel
import com.privetec.sdk.seayoostore.mvp.IAliPayAppMVP
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AliPayAppPresenter(private val view: IAliPayAppMVP.View) : IAliPayAppMVP.Presenter {
    private val PAY_SUCCESS = "9000"; //支付成功
    private val PAY_BUSY = "8000"; //正在处理中，支付结果未知
    private val PAY_FAIL = "4000"; //订单支付失败
    private val PAY_CANCEL = "6001" //用户中途取消
    private val PAY_NETWORK_ERROR = "6002" //网络连接出错
    private val PAY_UNKNOWN = "6004" //支付结果未知
    private val aliPayAppModel = AliPayAppModel()

    /**
     * Only the exact string "v2" selects doPayV2; any other value, such as "V2" or "v1", falls
     * back to doPay.
     */
    override fun aliPay(activity: Activity, orderId: String, orderInfo: String, version: String) {
        view.showProcessingDialog()
        // Each call launches a new coroutine on Dispatchers.IO, so the dialog and payment
        // callbacks below run inside it rather than on the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            //v1和v2 支付方法只允许调用其中一个
            val aliPayAppResult: AliPayAppResult? = if (version == "v2") {
                // v2
                aliPayAppModel.doPayV2(activity, orderId, orderInfo)
            } else {
                // v1
                aliPayAppModel.doPay(activity, orderId, orderInfo)
            }

            view.dismissProcessingDialog()

            // An unrecognised code reports failure with the raw status as errCode, e.g. "1234"
            // gives onPaymentFailure("1234", "pay_fail"). A null result reports PAY_FAIL with its
            // own message.
            aliPayAppResult?.let { result ->
                when (result.resultStatus) {
                    PAY_SUCCESS ->
                        //支付成功时回调
                        view.onPaymentSuccess(orderId)


                    PAY_BUSY ->
                        //支付结果未知
                        view.onPaymentUnknown(PAY_BUSY, "pay_busy")

                    PAY_FAIL ->
                        //支付失败
                        view.onPaymentFailure(PAY_FAIL, "pay_fail")

                    PAY_CANCEL ->
                        //支付取消，正在支付过程中，用户点击了取消
                        view.onPaymentCancel()

                    PAY_NETWORK_ERROR ->
                        //网络出错
                        view.onPaymentFailure(PAY_NETWORK_ERROR, "pay_network_error")

                    PAY_UNKNOWN ->
                        //通知商户支付结果未知
                        view.onPaymentUnknown(PAY_UNKNOWN, "pay_unknown")

                    else -> {
                        //其它状态默认为支付失败
                        view.onPaymentFailure(result.resultStatus.toString(), "pay_fail")
                    }
                }
            } ?: run {
                //aliPayAppResult is null
                view.onPaymentFailure(PAY_FAIL, "aliPayAppResult is null")
            }
        }
    }


}
