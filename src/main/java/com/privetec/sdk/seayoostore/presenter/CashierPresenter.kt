/*
 * Sends a cashier payment request to the model off the main thread, shows a processing dialog
 * meanwhile, and reports the result back to the view on the main thread.
 */
package com.privetec.sdk.seayoostore.presenter

import com.privetec.sdk.seayoostore.model.CashierModel
import com.privetec.sdk.seayoostore.mvp.ICashierMVP
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 收银台页面业务逻辑处理
 */
internal class CashierPresenter(private val cashierView: ICashierMVP.View) :
    ICashierMVP.Presenter {
    private val cashierModel: CashierModel = CashierModel()

    override fun requestPayment(orderToken: String, paymentMethod: String) {
        // A blank token fails at once, without showing the dialog or calling the model.
        if (orderToken.isBlank()) {
            cashierView.onRequestPaymentFailure("orderToken invalid", "orderToken invalid")
            return
        }
        cashierView.showProcessingDialog()
        // The model runs on the IO dispatcher, and each callback switches back through MainScope
        // to update the view.
        CoroutineScope(Dispatchers.IO).launch {
            cashierModel.requestPayment(orderToken, paymentMethod, { response ->
                MainScope().launch {
                    // The dialog is dismissed before the result is reported, in both success and
                    // failure.
                    cashierView.dismissProcessingDialog()
                    cashierView.onRequestPaymentSuccess(response.orderId, response.paymentArgs)
                }
            }, {
                MainScope().launch {
                    cashierView.dismissProcessingDialog()
                    cashierView.onRequestPaymentFailure("requestPayment fail", it.errorMsg)
                }
            })
        }
    }
}
