/*
 * Game-side listener for purchases, with one method for a paid order and one for any failure.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

/**
 * Purchase outcome: the paid order's id, or an InternalError. A cancelled payment is a failure.
 */
public interface PurchaseListener {

    public fun onPurchaseSuccess(orderId: String)

    public fun onPurchaseFail(error: InternalError)
}
