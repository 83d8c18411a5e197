/*
 * Shows a payment web page in a WebView and settles the purchase by asking WeixinH5Presenter for
 * the payment status, which answers through the success, failure and query-again callbacks below.
 * The page is loaded with a Referer header from the fragment arguments; "weixin" scheme links go
 * to another activity, and every other navigation is reloaded in place with the same header. A
 * query starts either when the page script calls onPayFinish or when the user taps close, and
 * showDialogTip records which one: true keeps the fragment open and shows dialogs on failure,
 * false reports the outcome on Bus and exits. The order and options come from the activity-scoped
 * StoreViewModel.
 */
package com.privetec.sdk.seayoostore.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.activityViewModels

import com.privetec.sdk.combo.model.PurchaseSuccessMessage
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.operation.StoreError
import com.privetec.sdk.combo.model.payment.PrivetecPurchaseOptions
import com.privetec.sdk.combo.utils.purchaseFail
import com.privetec.sdk.combo.utils.purchasePending
import com.privetec.sdk.combo.utils.purchaseSuccess
import com.privetec.sdk.combo.view.AlertDialog
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.core.utils.safelyShow
import com.privetec.sdk.core.utils.startSafeActivity
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.ToastUtils
import com.privetec.sdk.seayoostore.R
import com.privetec.sdk.seayoostore.entiy.QueryPayment
import com.privetec.sdk.seayoostore.mvp.IWeixinH5MVP
import com.privetec.sdk.seayoostore.presenter.WeixinH5Presenter

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class WeixinH5Fragment : BaseFragment(), IWeixinH5MVP.View {

    private lateinit var presenter: WeixinH5Presenter
    private val model: StoreViewModel by activityViewModels()
    /**
     * Retries done after the first query; with queryMaxCount 1 a retry is scheduled while this is
     * 0 or 1, so at most two retries run before giving up.
     */
    private var queryOrderCount = 0
    private val queryMaxCount = 1
    private var pendingDialog: AlertDialog? = null
    private var failDialog: AlertDialog? = null
    /**
     * True only after the page reports completion; the close button sets it false so the result is
     * reported and the fragment exits.
     */
    private var showDialogTip = false

    override fun initPresenter() {
        presenter = WeixinH5Presenter(this)
    }

    override fun initView(view: View) {
        // Resets the retry budget each time the view is built.
        queryOrderCount = 0
        var h5Url = ""
        var referer = ""
        // Missing arguments throw here; the exception is logged and url and referer stay empty.
        try {
            h5Url = requireArguments().getString("h5Url", "")
            referer = requireArguments().getString("referer", "")
        } catch (e: IllegalStateException) {
            LogUtils.e({ TAG }) { "requireArguments IllegalStateException:e:${e.message}" }
        }
        val webView = view.findViewById<WebView>(R.id.weixin_fragment_web)

        val loadTip = view.findViewById<TextView>(R.id.weixin_fragment_load_tip)
        val cancelIv = view.findViewById<ImageView>(R.id.weixin_fragment_iv_close)

        cancelIv.setOnClickListener {
            showDialogTip = false
            queryPayment()

        }
        loadTip.visibility = View.VISIBLE

        // Stays hidden behind the load tip until the page makes its first navigation, handled in
        // setupWebViewClient.
        webView.visibility = View.INVISIBLE

        val additionalHttpHeaders: Map<String, String> = mapOf("Referer" to referer)
        setupWebView(webView, h5Url, additionalHttpHeaders)
        setupWebViewClient(webView, loadTip, additionalHttpHeaders)

    }

    override fun onQueryPaymentAgain() {
        // Example: counts 0 and 1 pass and schedule a retry, raising the count to 2; the next call
        // sees 2 > 1, resets to 0 and ends as pending.
        if (!isActive || queryOrderCount > queryMaxCount) {
            queryOrderCount = 0;
            dismissProcessingDialog()
            dealPayFailure()
            return
        }
        MainScope().launch {
            // Waits one second before re-querying; the counter rises only after the query call is
            // issued.
            delay(1000)
            queryPayment()
            queryOrderCount++
        }
    }

    override fun onQueryPaymentFailure(code: String, msg: String) {
        // After onPayFinish a query error shows the network dialog and keeps the page open instead
        // of reporting failure.
        if (showDialogTip) {
            showFailDialog()
            return
        }
        onPayFailure(code, msg);
    }

    /**
     * Success reports the order id and exits whichever path started the query.
     */
    override fun onQueryPaymentSuccess(result: QueryPayment.Response) {
        ToastUtils.show(R.string.combo_payment_successful_toast)
        Bus.purchaseSuccess(PurchaseSuccessMessage(result.orderId))
        finishAndExit()
    }

    /**
     * Called by the page script through the interface registered in setupWebView.
     */
    @JavascriptInterface
    fun onPayFinish() {
        showDialogTip = true
        queryPayment()
    }

    /**
     * Reached when retries run out: shows the not-found dialog after onPayFinish, otherwise
     * reports the purchase as pending.
     */
    private fun dealPayFailure() {
        if (showDialogTip) {
            showPendingDialog()
            return
        }
        onPayFailure("pending", getStringById(R.string.combo_payment_result_not_found_text))
    }

    private fun onPayFailure(code: String, msg: String) {
        val storeError = StoreError(model.order, "privetec_store", code, msg)
        storeError.enableTracking = false

        // StoreError 转换为 InternalError
        val internalError: InternalError = storeError.convertInternalError()
        // The "pending" code sends a pending event instead of a failure, so callers can tell an
        // unconfirmed payment from a failed one.
        if (code == "pending") {
            Bus.purchasePending(internalError)
        } else {
            Bus.purchaseFail(internalError)
        }
        finishAndExit()
    }

    private fun queryPayment() {
        val option: PrivetecPurchaseOptions? = model.options
        // A missing options object still sends a query, with an empty token.
        val orderToken = option?.orderToken ?: ""
        presenter.queryPayment(orderToken, "weixin_h5")
    }

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    private fun setupWebView(
        webView: WebView, url: String,
        additionalHttpHeaders: Map<String, String>
    ) {
        webView.background = ColorDrawable(Color.WHITE)

        val websetting: WebSettings = webView.settings
        // 设置页面的编码方式
        websetting.defaultTextEncodingName = "UTF-8"
        // 关闭缓存模式
        websetting.cacheMode = WebSettings.LOAD_NO_CACHE
        websetting.javaScriptEnabled = true
        websetting.domStorageEnabled = true
        websetting.useWideViewPort = true
        websetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        websetting.javaScriptCanOpenWindowsAutomatically = true
        websetting.loadWithOverviewMode = true;
        websetting.setSupportZoom(true)
        // This later assignment is the layout algorithm in effect.
        websetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // Exposes this fragment to page scripts so they can call onPayFinish.
        webView.addJavascriptInterface(this, "kingSoftInterface")

        // The header applies only to this request; the client below adds it again on each later
        // navigation.
        webView.loadUrl(url, additionalHttpHeaders)
    }

    private fun setupWebViewClient(
        webView: WebView, loadTip: TextView,
        additionalHttpHeaders: Map<String, String>
    ) {
        webView.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                val url = request.url.toString()
                val uri: Uri = Uri.parse(url)
                // "weixin" links are opened through an intent only while isActive holds, and the
                // WebView stays as it is.
                if ("weixin" == uri.scheme) {
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    if (isActive) activity?.startSafeActivity(intent)

                } else {
                    loadTip.visibility = View.GONE
                    webView.visibility = View.VISIBLE
                    view.loadUrl(url, additionalHttpHeaders)
                }
                // Returning true for every URL stops the WebView from loading anything itself, so
                // each page load goes through the branch above.
                return true
            }
        }
    }

    private fun showPendingDialog() {
        // Already showing means nothing to do; the dialog is built once and reused.
        pendingDialog?.apply {
            if (isShowing) return
        }
        activity ?: return
        if (pendingDialog == null) {
            pendingDialog = buildAlertDialog(
                activity!!,
                getStringById(R.string.combo_payment_result_not_found_text)
            )
        }
        pendingDialog?.safelyShow()
    }

    private fun showFailDialog() {
        failDialog?.apply {
            if (isShowing) return
        }
        activity ?: return
        if (failDialog == null) {
            failDialog = buildAlertDialog(activity!!, getStringById(R.string.combo_network_error))
        }
        failDialog?.safelyShow()
    }

    /**
     * Dialog with the given text and an acknowledge button with no click listener.
     */
    private fun buildAlertDialog(context: Activity, contents: String): AlertDialog {
        return AlertDialog(context)
            .setContentText(contents)
            .setLeftButtonText(
                getStringById(R.string.combo_acknowledge_button),
                null
            )
    }
}
