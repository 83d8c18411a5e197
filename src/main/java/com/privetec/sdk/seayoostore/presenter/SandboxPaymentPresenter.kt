/*
 * Drives the sandbox payment screen: each request shows the view's processing dialog, runs the
 * model call on an IO coroutine, then relaunches on MainScope inside the model's success or
 * failure lambda to dismiss the dialog and report to the view. Order token and payment method pass
 * unchanged to the model.
 */
package com.privetec.sdk.seayoostore.presenter

import com.privetec.sdk.seayoostore.model.SandboxPaymentModel
import com.privetec.sdk.seayoostore.mvp.ISandboxPaymentMVP
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 沙箱订单支付的实现类
 */
internal class SandboxPaymentPresenter(private val view: ISandboxPaymentMVP.View) :
    ISandboxPaymentMVP.Presenter {

    private val model: SandboxPaymentModel = SandboxPaymentModel()

    override fun requestPayment(orderToken: String, paymentMethod: String) {

        // A blank token (empty or whitespace only) fails at once, before any dialog is shown, so
        // there is nothing to dismiss.
        if (orderToken.isBlank()) {
            view.onRequestPaymentFailure("orderToken invalid", "orderToken invalid")
            return
        }

        //显示图例处理加载框
        view.showProcessingDialog()


        // Each model callback relaunches on MainScope, so view calls run on the main dispatcher.
        CoroutineScope(Dispatchers.IO).launch {
            model.requestPayment(orderToken, paymentMethod, {
                MainScope().launch {
                    view.dismissProcessingDialog()
                    view.onRequestPaymentSuccess(it.orderId, it.paymentArgs)
                }
            }, {
                MainScope().launch {
                    view.dismissProcessingDialog()
                    view.onRequestPaymentFailure("requestPayment fail", it.errorMsg)
                }
            })
        }
    }

    override fun queryPayment(orderToken: String, paymentMethod: String) {

        // Unlike requestPayment, the dialog is posted through MainScope and the token is not
        // checked for blankness.
        MainScope().launch {
            //显示图例处理加载框
            view.showProcessingDialog()
        }

        CoroutineScope(Dispatchers.IO).launch {
            model.queryPayment(
                orderToken,
                paymentMethod,
                { result ->

                    MainScope().launch {
                        // Only the exact status "paid" counts as success; e.g. "unpaid" reports
                        // code "unpaid" with message "支付失败:unpaid".
                        if (result.paymentStatus == "paid") {
                            view.dismissProcessingDialog()
                            view.onQueryPaymentSuccess(result)
                        } else {
                            view.dismissProcessingDialog()
                            view.onQueryPaymentFailure(
                                result.paymentStatus,
                                "支付失败:" + result.paymentStatus
                            )
                        }
                    }

                },
                {
                    // Model failure reports a fixed code with the model's error message.
                    MainScope().launch {
                        view.dismissProcessingDialog()
                        view.onQueryPaymentFailure("sandbox queryPayment fail", it.errorMsg)
                    }
                })
        }
    }
}
