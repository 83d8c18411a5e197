/*
 * Shows a cashier screen for the order and purchase options held in the activity-scoped
 * StoreViewModel, and offers WeChat, Alipay or sandbox payment depending on which method names
 * appear in the options. Tapping a method asks CashierPresenter for payment arguments, and the
 * presenter answers through onRequestPaymentSuccess or onRequestPaymentFailure. A success either
 * sends a PayReq through the WeChat SDK or navigates to another screen with a Bundle. Closing
 * posts a cancel event on Bus, failures post a fail event, and both then call finishAndExit.
 * initView reads the order and options copied in initPresenter, so it expects initPresenter to
 * have run first.
 */
package com.privetec.sdk.seayoostore.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels

import com.privetec.sdk.combo.model.error.cause.operation.StoreError
import com.privetec.sdk.combo.model.payment.Order
import com.privetec.sdk.combo.model.payment.PrivetecPurchaseOptions
import com.privetec.sdk.combo.utils.purchaseCancel
import com.privetec.sdk.combo.utils.purchaseFail
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.ToastUtils
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.core.utils.toJson
import com.privetec.sdk.seayoostore.R
import com.privetec.sdk.seayoostore.openApi
import com.privetec.sdk.seayoostore.initWXApi
import com.privetec.sdk.seayoostore.entiy.RequestPayment
import com.privetec.sdk.seayoostore.mvp.ICashierMVP
import com.privetec.sdk.seayoostore.presenter.CashierPresenter
import com.privetec.sdk.seayoostore.utils.AppInstallUtils
import com.tencent.mm.opensdk.modelpay.PayReq

import java.util.Locale

class CashierFragment : BaseFragment(), ICashierMVP.View {
    /**
     * Scoped to the host activity, so the order and options set by earlier screens of the same
     * activity are visible here.
     */
    private val model: StoreViewModel by activityViewModels()
    private lateinit var presenter: CashierPresenter
    private var curOrder: Order? = null
    private var curPrivetecPurchaseOptions: PrivetecPurchaseOptions? = null

    //view
    private var ivClose: ImageView? = null
    private var tvProductDes: TextView? = null
    private var tvProductTotalPrice: TextView? = null
    private var llWeixin: LinearLayout? = null
    private var llZfb: LinearLayout? = null
    private var tvSandboxPayment: TextView? = null

    // 订单支持的微信支付方式：weixin_app 或 weixin_h5
    private var weixinType: String? = null

    override fun initPresenter() {
        presenter = CashierPresenter(this)
        // Both `!!` throw if the ViewModel has no order or options when the presenter is set up.
        curOrder = model.order!!
        curPrivetecPurchaseOptions = model.options!!
    }

    override fun initView(view: View) {
        ivClose = view.findViewById(R.id.privetec_payment_iv_close)
        tvProductDes = view.findViewById(R.id.privetec_payment_tv_product_des)
        tvProductTotalPrice = view.findViewById(R.id.privetec_payment_tv_product_total_price)
        llWeixin = view.findViewById(R.id.privetec_payment_ll_weixin)
        llZfb = view.findViewById(R.id.privetec_payment_ll_zfb)
        tvSandboxPayment = view.findViewById(R.id.privetec_payment_tv_sandbox)

        ivClose?.setOnClickListener { closeView() }
        // For example, productName "Gem" with quantity 3 shows "Gem * 3".
        tvProductDes?.text = "${curOrder?.productName} * ${curOrder?.quantity}"
        // Amount is in cents, so 1999 shows "￥ 19.99".
        tvProductTotalPrice?.text = "￥ ${curOrder?.amount?.formatPrice()}"

        llWeixin?.setOnClickListener { requestWeixinPayment() }
        llZfb?.setOnClickListener { requestAliPayment() }
        tvSandboxPayment?.setOnClickListener { openSandboxPayment() }

        val purchaseOptions = curPrivetecPurchaseOptions
        // With no method listed there is nothing to pay with, so the purchase is failed and closed
        // before any option is shown.
        if (purchaseOptions == null || purchaseOptions.paymentMethod.isEmpty()) {
            onPayFailure(
                "no support payment",
                getStringById(R.string.combo_iap_payment_method_unavailable_error)
            )
            return
        }
        val paymentMethod = purchaseOptions.paymentMethod
        // If both are listed, weixin_app wins over weixin_h5. The chosen value is what
        // requestWeixinPayment later sends to the presenter.
        weixinType = when {
            paymentMethod.contains("weixin_app") -> "weixin_app"
            paymentMethod.contains("weixin_h5") -> "weixin_h5"
            else -> null
        }
        llWeixin?.isVisible = weixinType != null
        // Either Alipay variant shows the same single Alipay row.
        llZfb?.isVisible = paymentMethod.contains("alipay_app") || paymentMethod.contains("alipay_app_v2")
        tvSandboxPayment?.isVisible = paymentMethod.contains("privetec_sandbox")
        adjustPaymentMethodsLayout()
    }

    /**
     * If only one of the two rows is visible, that row takes the full width fraction 1.0. In every
     * other case both rows get 0.47, which leaves a gap between them. The layoutParams are
     * assigned back so the view lays itself out again with the new percentage.
     */
    private fun adjustPaymentMethodsLayout() {
        if (llWeixin?.visibility == View.GONE && llZfb?.isVisible == true) {
            (llZfb?.layoutParams as ConstraintLayout.LayoutParams).apply {
                matchConstraintPercentWidth = 1.0f
                llZfb?.layoutParams = this
            }
            return
        }
        if (llWeixin?.isVisible == true && llZfb?.visibility == View.GONE) {
            (llWeixin?.layoutParams as ConstraintLayout.LayoutParams).apply {
                matchConstraintPercentWidth = 1.0f
                llWeixin?.layoutParams = this
            }
            return
        }
        val weixinLayoutParams = llWeixin?.layoutParams as ConstraintLayout.LayoutParams
        val zfbLayoutParams = llZfb?.layoutParams as ConstraintLayout.LayoutParams
        weixinLayoutParams.matchConstraintPercentWidth = 0.47f
        zfbLayoutParams.matchConstraintPercentWidth = 0.47f
        llWeixin?.layoutParams = weixinLayoutParams
        llZfb?.layoutParams = zfbLayoutParams
    }

    // 支付宝支付
    private fun requestAliPayment() {
        val purchaseOptions = curPrivetecPurchaseOptions ?: return
        val paymentMethod = purchaseOptions.paymentMethod
        // v2 is checked first, so a list that holds both variants pays with alipay_app_v2.
        val aliVersion = when {
            paymentMethod.contains("alipay_app_v2") -> "alipay_app_v2"
            paymentMethod.contains("alipay_app") -> "alipay_app"
            else -> null
        }
        if (aliVersion != null) presenter.requestPayment(purchaseOptions.orderToken, aliVersion)
        else onPayFailure(
            "no support payment",
            getStringById(R.string.combo_iap_payment_method_unavailable_error)
        )
    }

    // 微信支付
    private fun requestWeixinPayment() {
        // The Weixin row is only visible when weixinType was set in initView, and this handler can
        // only run after a tap on that row.
        presenter.requestPayment(
            curPrivetecPurchaseOptions?.orderToken!!,
            weixinType!!
        )
    }

    private fun Int.formatPrice(): String {
        // Divides by 100 and keeps two decimals with a locale-dependent separator. For example,
        // 1999 becomes "19.99", or "19,99" in a comma-decimal locale.
        return String.format(Locale.getDefault(), "%.2f", this.toDouble() / 100)
    }

    private fun closeView() {
        // The cancel event is posted before exiting, so listeners learn the outcome before the
        // screen goes.
        Bus.purchaseCancel()
        finishAndExit()
    }

    override fun onRequestPaymentSuccess(orderId: String, paymentArgs: RequestPayment.PaymentArgs) {
        // Alipay results carry a "v1" or "v2" tag into the next screen. Any other argument type is
        // ignored, and the cashier stays open.
        when (paymentArgs) {
            is RequestPayment.WeixinAppPaymentArgs -> openWeixinAppPay(paymentArgs)
            is RequestPayment.WeixinH5PaymentArgs -> openWeixinH5Pay(paymentArgs)
            is RequestPayment.AlipayAppPaymentArgs -> openAliPay(orderId, paymentArgs.orderInfo, "v1")
            is RequestPayment.AlipayAppV2PaymentArgs -> openAliPay(orderId, paymentArgs.orderInfo, "v2")
            else -> Unit
        }
    }

    private fun openWeixinAppPay(args: RequestPayment.WeixinAppPaymentArgs) {
        // If the fragment has no activity, nothing happens.
        activity?.let {
            if (AppInstallUtils.isWeixinInstall(it)) {
                // Registers the API with the appId returned by the server before openApi is used
                // to send the request.
                initWXApi(it, args.appId)
                val req = PayReq().apply {
                    appId = args.appId
                    partnerId = args.partnerId
                    prepayId = args.prepayId
                    packageValue = args.wxPackage
                    nonceStr = args.nonceStr
                    timeStamp = args.timestamp
                    sign = args.sign
                }
                LogUtils.d({ TAG }) { "request:${req.toJson()}" }
                openApi?.sendReq(req)
            } else ToastUtils.show(R.string.combo_payment_weixin_not_installed_toast)
        }
    }

    private fun openAliPay(orderId: String, orderInfo: String, version: String) {
        val bundle = Bundle()
        bundle.putString("orderId", orderId)
        bundle.putString("orderInfo", orderInfo)
        bundle.putString("zfb_version", version)
        // The destination is chosen by the action name, and the Bundle keys here must match the
        // ones that destination reads.
        navigateTo("zfb_action", bundle)
    }

    private fun openWeixinH5Pay(args: RequestPayment.WeixinH5PaymentArgs) {
        // If WeChat is not installed, a toast is shown and the cashier stays open, so the user can
        // pick another method.
        if (AppInstallUtils.isWeixinInstall(requireContext())) {
            val bundle = Bundle().apply {
                putString("h5Url", args.h5Url)
                putString("referer", args.referer)
            }
            navigateTo("weixin_action", bundle)
        } else ToastUtils.show(R.string.combo_payment_weixin_not_installed_toast)
    }

    private fun openSandboxPayment() {
        navigateTo("sandbox_payment_action", Bundle())
    }

    override fun onRequestPaymentFailure(code: String, msg: String) {
        LogUtils.d({ TAG }) { "code:$code,msg:$msg" }
        onPayFailure(code, msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Once cleared, requestAliPayment returns early instead of requesting a payment.
        curPrivetecPurchaseOptions = null
    }

    private fun onPayFailure(code: String, msg: String) {
        Bus.purchaseFail(
            StoreError(curOrder, "privetec_store", code, msg)
                .apply { enableTracking = code != "requestPayment fail" }
                .convertInternalError()
        )
        finishAndExit()
    }
}
