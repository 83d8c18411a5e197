/*
 * Receives WeChat pay results. On creation and on each new intent, it hands the intent to openApi
 * with this activity as handler, which leads to onReq or onResp. onResp turns a pay response's
 * error code into a success, cancel or failure event on Bus, using the order held by
 * PrivetecStoreActivity. It then closes every activity registered with ComboBaseActivity.
 */
package com.privetec.sdk.seayoostore.view

import android.content.Intent
import android.os.Bundle
import com.privetec.sdk.combo.model.PurchaseSuccessMessage
import com.privetec.sdk.combo.model.error.cause.operation.StoreError
import com.privetec.sdk.combo.utils.purchaseCancel
import com.privetec.sdk.combo.utils.purchaseFail
import com.privetec.sdk.combo.utils.purchaseSuccess
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.seayoostore.openApi
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class ComboWXPayEntryActivity : ComboBaseActivity(), IWXAPIEventHandler {
    private val tag: String = "ComboWXPayEntryActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.d({ tag }, { "onCreate" })
        openApi?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtils.d({ tag }, { "onNewIntent" })
        // Makes later getIntent calls return the newest intent instead of the launching one.
        setIntent(intent)
        openApi?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        LogUtils.d({ tag }, { "onReq" })
    }

    //回调
    override fun onResp(resp: BaseResp) {
        LogUtils.d({ tag }, { "onResp" })
        // Only pay responses post bus events; any other type still reaches finishAll below.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    Bus.purchaseSuccess(PurchaseSuccessMessage(PrivetecStoreActivity.order.orderId))
                }

                // A denied authorization counts as a cancellation, not a failure.
                BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                    Bus.purchaseCancel()
                }

                else -> {
                    // Any other code becomes a StoreError carrying the numeric code as text and
                    // the SDK's message, converted before posting.
                    val storeError = StoreError(
                        PrivetecStoreActivity.order,
                        "privetec_store",
                        resp.errCode.toString(),
                        resp.errStr
                    ).convertInternalError()
                    Bus.purchaseFail(storeError)
                }
            }
        }
        // Runs for every response, closing this activity and every other registered one.
        finishAll(false)
    }
}
