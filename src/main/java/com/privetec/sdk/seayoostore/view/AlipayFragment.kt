/*
 * Starts an Alipay payment from order data in the fragment arguments and turns the presenter's
 * result callbacks into Bus events. initView reads orderInfo, orderId and zfb_version and passes
 * them with the host activity to the presenter. Each outcome callback posts a success, failure,
 * pending or cancel event and then calls finishAndExit. Failure and unknown results carry a
 * StoreError built from the order in the activity-scoped view model.
 */
package com.privetec.sdk.seayoostore.view

import android.view.View
import androidx.fragment.app.activityViewModels
import com.privetec.sdk.combo.model.PurchaseSuccessMessage
import com.privetec.sdk.combo.model.error.cause.operation.StoreError
import com.privetec.sdk.combo.utils.purchaseCancel
import com.privetec.sdk.combo.utils.purchaseFail
import com.privetec.sdk.combo.utils.purchasePending
import com.privetec.sdk.combo.utils.purchaseSuccess
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.seayoostore.mvp.IAliPayAppMVP
import com.privetec.sdk.seayoostore.presenter.AliPayAppPresenter

class AlipayFragment : BaseFragment(), IAliPayAppMVP.View {

    private lateinit var presenter: AliPayAppPresenter
    private val model: StoreViewModel by activityViewModels()

    // Result codes that are not reported for error tracking
    private val ignoreErrorList = setOf(
        4000,
        6001,
        6002,
        5000
    )

    override fun initPresenter() {
        presenter = AliPayAppPresenter(this)
    }

    override fun initView(view: View) {
        // These stay empty if requireArguments throws, and the presenter is still called with the
        // empty values.
        var orderInfo: String = ""
        var orderId: String = ""
        var aliPayVersion: String = ""
        try {
            orderInfo = requireArguments().getString("orderInfo", "")
            orderId = requireArguments().getString("orderId", "")
            aliPayVersion = requireArguments().getString("zfb_version", "")
        } catch (e: IllegalStateException) {
            LogUtils.e({ TAG }) { "requireArguments IllegalStateException:e:${e.message}" }
        }

        // If the fragment has no activity, no payment is started and only a debug line is logged.
        activity?.let {
            presenter.aliPay(it, orderId, orderInfo, aliPayVersion)
        } ?: LogUtils.d({ TAG }) { "initView activity is null" }
    }

    override fun onPaymentSuccess(orderId: String) {
        Bus.purchaseSuccess(PurchaseSuccessMessage(orderId))
        finishAndExit()
    }

    /**
     * For example, code 6001 is in the list, so this returns false and the failure is posted with
     * tracking off, while 4001 returns true.
     */
    private fun enableTrackingError(statusCode: Int): Boolean {
        return !ignoreErrorList.contains(statusCode)
    }

    override fun onPaymentFailure(code: String, msg: String) {
        Bus.purchaseFail(StoreError(model.order, "privetec_store", code, msg).apply {
            // toInt throws NumberFormatException if the failure code is not a plain integer.
            enableTracking = enableTrackingError(code.toInt())
        }.convertInternalError())
        finishAndExit()
    }

    override fun onPaymentUnknown(code: String, msg: String) {
        // Unknown results are posted as pending rather than as failures, and tracking is left at
        // the StoreError default.
        Bus.purchasePending(StoreError(model.order, "privetec_store", code, msg).convertInternalError())
        finishAndExit()
    }

    override fun onPaymentCancel() {
        Bus.purchaseCancel()
        finishAndExit()
    }
}
