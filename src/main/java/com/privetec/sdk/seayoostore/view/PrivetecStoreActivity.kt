/*
 * Opens the cashier screen for one order. showCashier stores the order and options in the
 * companion object, then starts the activity. initView copies them into the StoreViewModel before
 * inflating the layout, so the fragments find them there. It also sets up the loading dialog,
 * which onDestroy tears down.
 */
package com.privetec.sdk.seayoostore.view

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.privetec.sdk.combo.model.payment.Order
import com.privetec.sdk.combo.model.payment.PrivetecPurchaseOptions
import com.privetec.sdk.core.utils.startSafeActivity
import com.privetec.sdk.seayoostore.R
import com.privetec.sdk.seayoostore.utils.PrivetecStoreLoadingDialogUtil

/**
 * The cashier: hosts the cashier navigation graph (the payment methods, then Alipay, WeChat H5 or
 * the sandbox screen) for the order shown last by showCashier.
 */
class PrivetecStoreActivity : ComboBaseActivity() {

    companion object {
        /** The order of the last showCashier; the WeChat pay result reports against it. */
        lateinit var order: Order

        private lateinit var options: PrivetecPurchaseOptions

        fun showCashier(activity: Activity, order: Order, options: PrivetecPurchaseOptions) {
            // Both are stored before the activity is started, because its initView reads them.
            this.order = order
            this.options = options
            activity.startSafeActivity(Intent(activity, PrivetecStoreActivity::class.java))
        }
    }

    override fun initView() {
        // Bound to this activity and released in onDestroy before super, so the dialog does not
        // outlive the screen.
        PrivetecStoreLoadingDialogUtil.setup(this)
        // Filled before the layout creates the navigation host, so the cashier finds the order.
        val model = ViewModelProvider(this)[StoreViewModel::class.java]
        // The companion values are copied in again on every initView, including after a
        // configuration change, so the model always holds the last showCashier order.
        model.order = order
        model.options = options
        setContentView(R.layout.privetec_store_activity)
    }

    override fun onDestroy() {
        PrivetecStoreLoadingDialogUtil.destroy()
        super.onDestroy()
    }
}
