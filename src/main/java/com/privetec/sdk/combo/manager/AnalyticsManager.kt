/*
 * Routes analytics calls to every module registered through loadModules and builds synthetic
 * purchase events. loadModules must run first, because reading the lateinit map before it is set
 * throws UninitializedPropertyAccessException. setup, getVariant and
 * getThinkingDataSuperProperties walk the map in its iteration order, and that order decides which
 * module wins. promoPseudoPurchase reads a disable flag from GlobalParameters, checks the amount,
 * builds a PurchaseEvent and posts it on Bus instead of calling the modules.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity
import android.content.Context
import com.privetec.sdk.combo.interfaces.IAnalytics
import com.privetec.sdk.combo.model.Module
import com.privetec.sdk.combo.model.PurchaseEvent
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.LogUtils
import java.util.EnumMap
import java.util.LinkedHashMap
import java.util.Random
import java.util.UUID

object AnalyticsManager {
    private const val SDK_DISABLE_PROMO_PSEUDO_PURCHASE = "sdk_disable_promo_pseudo_purchase"
    private const val TAG = "AnalyticsManager"
    /**
     * An EnumMap iterates in the declaration order of Module, so that order sets precedence for
     * variants and for duplicate property keys.
     */
    private lateinit var analyticsMap: EnumMap<Module, IAnalytics>

    internal fun loadModules(analyticsMap: EnumMap<Module, IAnalytics>) {
        this.analyticsMap = analyticsMap
    }

    fun setup(activity: Activity, thinkingDataDistinctId: String) {
        for (entry in analyticsMap.entries) {
            entry.value.setup(activity, thinkingDataDistinctId)
        }
    }

    fun getVariant(context: Context): String {
        for (entry in analyticsMap.entries) {
            val variant = entry.value.getVariant(context)
            // An empty string counts as "no variant", so the first module returning any non-empty
            // value wins.
            if (variant.length > 0) {
                return variant
            }
        }
        return ""
    }

    fun getThinkingDataSuperProperties(context: Context): Map<String, String> {
        val properties: MutableMap<String, String> = LinkedHashMap()
        for (entry in analyticsMap.entries) {
            // putAll overwrites, so when two modules share a key, the later module's value is
            // kept.
            properties.putAll(entry.value.getThinkingDataSuperProperties(context))
        }
        return properties
    }

    fun promoPseudoPurchase(amount: Int) {
        LogUtils.i(TAG, "promoPseudoPurchase called amount = $amount")
        // The default is false, so the event is posted unless the flag is explicitly set.
        if (GlobalParameters.getBooleanValue(SDK_DISABLE_PROMO_PSEUDO_PURCHASE, false)) {
            LogUtils.e(TAG, "promoPseudoPurchase is disabled")
            return
        }
        // Zero or negative amounts, e.g. 0, only log an error and post nothing.
        if (amount <= 0) {
            LogUtils.e(TAG, "promoPseudoPurchase called: amount must be greater than 0")
            return
        }
        val uuid = UUID.randomUUID().toString()
        // For amount 6, both productId and productName become "product_6".
        val productId = "product_$amount"
        val productName = "product_$amount"
        val randomStore = getRandomStore()
        // With no signed-in user, the event carries an empty comboId.
        val comboId = IdPManager.user?.comboId ?: ""
        val purchaseEvent = PurchaseEvent(amount, "CNY", uuid, productId, productName, 1, null, randomStore, comboId)
        LogUtils.i(TAG, "purchaseEvent = $purchaseEvent")
        Bus.post(purchaseEvent)
    }

    private fun getRandomStore(): String {
        // nextInt(2) yields 0 or 1, so each store is picked with equal chance.
        return arrayOf("wechat", "alipay")[Random().nextInt(2)]
    }
}
