/*
 * Routes purchases to store implementations keyed by module and passes their results to Callback.
 * loadModules must run first: it sets the lateinit storeMap, which every other method reads, and
 * registers this object on Bus so the @Subscribe handlers receive purchase messages. purchase
 * picks one store and confirms the order token through ComboClient in a main-thread coroutine. It
 * then saves the returned order in curOrder and hands it to the store. The store's outcome comes
 * back as fail, cancel, pending or success messages, and only a success without a transaction
 * reports success and posts a PurchaseEvent built from curOrder.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity
import android.content.Context

import com.privetec.sdk.combo.Callback
import com.privetec.sdk.combo.interfaces.IStore
import com.privetec.sdk.combo.interfaces.StoreParameters
import com.privetec.sdk.combo.model.Feature
import com.privetec.sdk.combo.model.Module
import com.privetec.sdk.combo.model.PurchaseCancelMessage
import com.privetec.sdk.combo.model.PurchaseEvent
import com.privetec.sdk.combo.model.PurchaseFailMessage
import com.privetec.sdk.combo.model.PurchasePendingMessage
import com.privetec.sdk.combo.model.PurchaseSuccessMessage
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.FeatureNotAvailable
import com.privetec.sdk.combo.model.payment.Order
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.LogUtils

import java.util.EnumMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal object StoreManager {
    private const val tag = "StoreManager"

    /**
     * EnumMap iterates in Module ordinal order, so the "first" store used by purchase is the one
     * under the lowest-ordinal key present.
     */
    private lateinit var storeMap: EnumMap<Module, IStore>
    /**
     * Overwritten by each successful confirmation and never cleared, so it is null before the
     * first one and otherwise holds the latest confirmed order.
     */
    var curOrder: Order? = null

    internal fun loadModules(storeMap: EnumMap<Module, IStore>) {
        StoreManager.storeMap = storeMap
        Bus.register(this)
    }

    /**
     * After this, store messages no often reach the handlers below; storeMap and curOrder keep
     * their values.
     */
    fun onDestroy() {
        LogUtils.d({ tag }) { "EventBus.unregister(this)" }
        Bus.unregister(this)
    }

    /**
     * Stores are set up in key order; an empty map does nothing.
     */
    fun setup(context: Context, storeParameters: StoreParameters) {
        for ((_, store) in storeMap) {
            store.setup(context, storeParameters)
        }
    }

    fun purchase(activity: Activity, orderToken: String) {
        LogUtils.d({ tag }) { "purchase orderToken=$orderToken" }

        // With no stores, the failure is reported at once as FeatureNotAvailable wrapped in
        // InternalError, and the server is not contacted.
        if (storeMap.isEmpty()) {
            LogUtils.e(
                tag,
                "purchase storeMap.isEmpty"
            )
            Callback.onPurchaseFail(
                InternalError(FeatureNotAvailable())
            )
            return
        }

        // 目前只使用 storeMap 中的第一个 IStore
        val store = storeMap.values.first()
        confirmOrder(activity, orderToken, store)
    }

    private fun confirmOrder(activity: Activity, orderToken: String, store: IStore) {
        // The launch is dispatched, so purchase returns before store.purchase starts; the outcome
        // arrives through the bus messages handled below, or here when the order is not confirmed.
        CoroutineScope(Dispatchers.Main).launch {
            // An InternalError thrown by the confirmation or by store.purchase is reported as a
            // purchase failure.
            try {
                val result = ComboClient.confirmOrder(store.storeContext, orderToken)
                // Set before store.purchase so that a later success message finds this order when
                // postPurchaseEvent runs.
                curOrder = result.order
                store.purchase(activity, result.order, result.options)
            } catch (e: InternalError) {
                LogUtils.e(tag, "confirmOrder fail $e")
                Callback.onPurchaseFail(e)
            }
        }
    }

    /**
     * True if at least one store supports the feature; an empty map gives false.
     */
    fun isFeatureAvailable(feature: Feature): Boolean {
        return storeMap.values.any { it.isFeatureAvailable(feature) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseFail(event: PurchaseFailMessage) {
        LogUtils.d(
            tag,
            "onPurchaseFail ${event.error}"
        )
        // Only this failure path is sent to error tracking; cancel and pending go straight to the
        // callback.
        ErrorTrackingManager.captureInfo(event.error) { }
        Callback.onPurchaseFail(event.error)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseCancel(event: PurchaseCancelMessage) {
        LogUtils.d({ tag }) { "onPurchaseCancel ${event.error}" }
        // A cancellation is reported through the failure callback with the message's error.
        Callback.onPurchaseFail(event.error)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchasePending(event: PurchasePendingMessage) {
        LogUtils.d({ tag }) { "onPurchasePending ${event.error}" }
        //用户未完成支付
        Callback.onPurchaseFail(event.error)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseSuccess(event: PurchaseSuccessMessage) {
        LogUtils.d({ tag }) { "onPurchaseSuccess ${event.orderId}" }
        // A success carrying a non-null transaction is ignored here: no callback and no event.
        if (event.transaction == null) {
            Callback.onPurchaseSuccess(event.orderId)
            // 打点放在回调之后
            postPurchaseEvent()
        }
    }

    /**
     * Keys are distinct, but if two modules share a moduleName, the later one in enum order
     * overwrites the earlier version.
     */
    fun getModuleVersionNames(): Map<String, String> {
        val moduleVersions = mutableMapOf<String, String>()
        storeMap.forEach { (key, store) ->
            moduleVersions[key.moduleName] = store.version
        }
        return moduleVersions
    }

    private fun postPurchaseEvent() {
        // Nothing is posted when no order was confirmed; the combo ID falls back to an empty
        // string when there is no user.
        curOrder?.let {
            val event = PurchaseEvent(
                it.amount,
                it.currency,
                it.orderId,
                it.productId,
                it.productName,
                it.quantity,
                it.status,
                it.store,
                IdPManager.user?.comboId ?: ""
            )
            Bus.post(event)
        }
    }
}
