/*
 * Checks an order's payment status and routes the result to the view. The processing dialog is
 * shown on the main scope while the model query runs on IO, and every model callback switches back
 * to the main scope before touching the view. "paid", any other status and errors close the dialog
 * first; "pending" does not.
 */
package com.privetec.sdk.seayoostore.presenter

import com.privetec.sdk.seayoostore.model.WeixinH5Model
import com.privetec.sdk.seayoostore.mvp.IWeixinH5MVP
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class WeixinH5Presenter(private val view: IWeixinH5MVP.View) : IWeixinH5MVP.Presenter {
    private val weixinH5Model: WeixinH5Model = WeixinH5Model()
    override fun queryPayment(orderToken: String, paymentMethod: String) {
        MainScope().launch {
            view.showProcessingDialog()
        }
        // This launch is separate from the one above, so the query may start before the dialog is
        // shown.
        CoroutineScope(Dispatchers.IO).launch {
            weixinH5Model.queryPayment(orderToken, paymentMethod, {

                MainScope().launch {
                    when (it.paymentStatus) {
                        "paid" -> {
                            view.dismissProcessingDialog()
                            //支付成功
                            view.onQueryPaymentSuccess(it)

                        }

                        "pending" -> {
                            // The dialog is left open for the view's next query.
                            view.onQueryPaymentAgain()
                        }

                        else -> {
                            view.dismissProcessingDialog()
                            view.onQueryPaymentFailure(
                                it.paymentStatus,
                                "支付失败:${it.paymentStatus}"
                            )
                        }
                    }
                }

            }, {
                // A fixed label takes the status argument's place, paired with the model's error
                // message.
                MainScope().launch {
                    view.dismissProcessingDialog()
                    //支付失败
                    view.onQueryPaymentFailure("WeiXin H5 queryPayment fail", it.errorMsg)
                }
            })
        }

    }

}
