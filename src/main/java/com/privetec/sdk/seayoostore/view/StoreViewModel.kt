/*
 * Shares the order and its purchase options between the cashier's fragments. Both stay null until
 * PrivetecStoreActivity fills them in initView.
 */
package com.privetec.sdk.seayoostore.view

import androidx.lifecycle.ViewModel
import com.privetec.sdk.combo.model.payment.Order
import com.privetec.sdk.combo.model.payment.PrivetecPurchaseOptions

/**
 * The order being paid and its purchase options, filled by PrivetecStoreActivity and shared by
 * its fragments.
 */
class StoreViewModel : ViewModel() {
    var order: Order? = null
    var options: PrivetecPurchaseOptions? = null
}
