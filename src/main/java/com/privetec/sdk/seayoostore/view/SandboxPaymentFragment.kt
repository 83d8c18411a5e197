/*
 * Sandbox checkout screen that shows the order from the activity-scoped StoreViewModel. On
 * confirm, it asks the presenter to request payment with the order token and the
 * "privetec_sandbox" channel. A successful request with sandbox args is followed by a payment
 * query, and query success posts a purchase success with the returned order id. A failure in
 * either step posts a StoreError, and the close button posts a cancel. Each bus event is followed
 * by finishAndExit.
 */
package com.privetec.sdk.seayoostore.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.privetec.sdk.combo.model.PurchaseSuccessMessage
import com.privetec.sdk.combo.model.error.cause.operation.StoreError
import com.privetec.sdk.combo.utils.purchaseCancel
import com.privetec.sdk.combo.utils.purchaseFail
import com.privetec.sdk.combo.utils.purchaseSuccess
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.ToastUtils
import com.privetec.sdk.seayoostore.R
import com.privetec.sdk.seayoostore.entiy.QueryPayment
import com.privetec.sdk.seayoostore.entiy.RequestPayment
import com.privetec.sdk.seayoostore.mvp.ISandboxPaymentMVP
import com.privetec.sdk.seayoostore.presenter.SandboxPaymentPresenter
import java.util.Locale

class SandboxPaymentFragment : BaseFragment(), ISandboxPaymentMVP.View {
    private lateinit var ivClose: ImageView
    private lateinit var tvProductDes: TextView
    private lateinit var tvProductTotalPrice: TextView
    private lateinit var tvConfirm: TextView

    private lateinit var presenter: SandboxPaymentPresenter

    /**
     * Shares the host activity's StoreViewModel instance, which supplies order and options.
     */
    private val model: StoreViewModel by activityViewModels()

    override fun initPresenter() {
        this.presenter = SandboxPaymentPresenter(this)
    }

    override fun initView(view: View) {
        ivClose = view.findViewById(R.id.privetec_payment_iv_close)
        tvProductDes = view.findViewById(R.id.privetec_payment_tv_product_des)
        tvProductTotalPrice = view.findViewById(R.id.privetec_payment_tv_product_total_price)
        tvConfirm = view.findViewById(R.id.privetec_payment_tv_confirm)

        ivClose.setOnClickListener {
            Bus.purchaseCancel()
            finishAndExit()
        }
        // With no order, both labels keep their layout text.
        model.order?.let {
            tvProductDes.text = "${it.productName} * ${it.quantity}"
            tvProductTotalPrice.text = "\uFFE5 ${formatPrice(it.amount)}"
        }
        tvConfirm.setOnClickListener {
            requestPayment()
        }
    }

    private fun requestPayment() {
        // Missing options give an empty token, which is still sent to the presenter.
        val orderToken = model.options?.orderToken ?: ""
        presenter.requestPayment(orderToken, "privetec_sandbox")
    }

    private fun queryPayment() {
        val orderToken = model.options?.orderToken ?: ""
        presenter.queryPayment(orderToken, "privetec_sandbox")
    }

    private fun formatPrice(price: Int): String {
        // Amount is in hundredths, so 1999 becomes "19.99". The default locale picks the
        // separator, giving "19,99" under a German locale.
        return String.format(Locale.getDefault(), "%.2f", price / 100.0)
    }

    override fun onRequestPaymentSuccess(
        orderId: String,
        paymentArgs: RequestPayment.PaymentArgs
    ) {
        // Only sandbox args lead to the query; any other args type is ignored and the screen stays
        // open.
        when (paymentArgs) {
            is RequestPayment.PrivetecSandboxPaymentArgs -> {
                queryPayment()
            }
            else -> Unit
        }
    }

    override fun onRequestPaymentFailure(code: String, msg: String) {
        LogUtils.d({ TAG }) { "onRequestPaymentFailure code:$code,msg:$msg" }
        onPayFailure(code, msg)
    }

    override fun onQueryPaymentSuccess(result: QueryPayment.Response) {
        // The toast is shown before the success event is posted and the screen closes.
        ToastUtils.show(R.string.combo_payment_successful_toast)
        Bus.purchaseSuccess(PurchaseSuccessMessage(result.orderId))
        finishAndExit()
    }

    override fun onQueryPaymentFailure(code: String, msg: String) {
        LogUtils.d({ TAG }) { "onQueryPaymentFailure code:$code,msg:$msg" }
        onPayFailure(code, msg)
    }

    /**
     * Shared by request and query failures; passes model.order as it is, together with the
     * presenter's code and message.
     */
    private fun onPayFailure(code: String, msg: String) {
        val storeError = StoreError(
            model.order,
            "privetec_store",
            code,
            msg
        ).convertInternalError()
        Bus.purchaseFail(storeError)
        finishAndExit()
    }
}
