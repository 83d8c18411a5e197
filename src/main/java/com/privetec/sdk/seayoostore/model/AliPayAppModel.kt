/*
 * Runs the Alipay app payment for an order string and turns the SDK's answer into an
 * AliPayAppResult. doPay uses the string-returning PayTask.pay, and doPayV2 uses the map-returning
 * PayTask.payV2. Each builds a fresh PayTask on the given activity.
 */
package com.privetec.sdk.seayoostore.model

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.privetec.sdk.seayoostore.entiy.AliPayAppResult
import com.privetec.sdk.seayoostore.mvp.IAliPayAppMVP

/**
 * Wraps the Alipay SDK. Each call blocks until the Alipay flow returns, so callers must run it off
 * the main thread.
 */
internal class AliPayAppModel : BaseModel(), IAliPayAppMVP.Model {
    override fun doPay(activity: Activity, orderId: String, orderInfo: String): AliPayAppResult {
        val aliPayTask = PayTask(activity)
        // The second argument asks the SDK to show its own loading indicator while it works.
        val payResult = aliPayTask.pay(orderInfo, true)
        return AliPayAppResult.formatResult(payResult)
    }

    /**
     * The v2 entry returns a map instead of a string, so it is parsed with formatResultV2.
     */
    override fun doPayV2(activity: Activity, orderId: String, orderInfo: String): AliPayAppResult {
        val aliPayTask = PayTask(activity)
        // The answer is a map keyed like the string form, so formatResultV2 reads "resultStatus"
        // directly.
        val payResult = aliPayTask.payV2(orderInfo, true)
        return AliPayAppResult.formatResultV2(payResult)
    }
}
