/*
 * Implements the store interface by pointing StoreClient at the configured endpoint and opening
 * the PrivetecStoreActivity cashier for each purchase. It reports PRODUCT_QUANTITY as its only
 * supported feature and returns a fixed version string.
 */
package com.privetec.sdk.seayoostore

import android.app.Activity
import android.content.Context

import com.privetec.sdk.combo.interfaces.ILifeCycle
import com.privetec.sdk.combo.interfaces.IStore
import com.privetec.sdk.combo.interfaces.StoreParameters
import com.privetec.sdk.combo.model.Feature
import com.privetec.sdk.combo.model.payment.Order
import com.privetec.sdk.combo.model.payment.PurchaseOptions
import com.privetec.sdk.combo.model.payment.PrivetecPurchaseOptions
import com.privetec.sdk.combo.model.payment.StoreContext
import com.privetec.sdk.seayoostore.networking.StoreClient
import com.privetec.sdk.seayoostore.view.PrivetecStoreActivity

class PrivetecStore: IStore, ILifeCycle {

    /**
     * Uses only the endpoint from storeParameters; the context argument is not read.
     */
    override fun setup(context: Context, storeParameters: StoreParameters) {
        StoreClient.init(storeParameters.endpoint)
    }

    override fun <T: PurchaseOptions> purchase(activity: Activity, order: Order, purchaseOptions: T) {
        // purchaseOptions must be a PrivetecPurchaseOptions; any other type throws
        // ClassCastException.
        PrivetecStoreActivity.showCashier(activity, order, purchaseOptions as PrivetecPurchaseOptions)
    }

    /**
     * True for PRODUCT_QUANTITY, false for every other feature.
     */
    override fun isFeatureAvailable(feature: Feature): Boolean {
        return feature == Feature.PRODUCT_QUANTITY
    }

    /**
     * Each read builds a new empty StoreContext, so two reads never return the same instance.
     */
    override val storeContext: StoreContext get() {
        return object : StoreContext() {}
    }

    override val version: String get() {
        return "2.5.0"
    }
}
