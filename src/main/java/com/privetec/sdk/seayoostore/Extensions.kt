/*
 * Keeps one shared WeChat API handle; initWXApi creates and registers it once and ignores later
 * calls, whatever appId they pass.
 */
package com.privetec.sdk.seayoostore

import android.content.Context

import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

var openApi: IWXAPI? = null

fun initWXApi(context: Context, appId: String) {
    if (openApi == null) {
        openApi = WXAPIFactory.createWXAPI(context, appId, true)
        openApi?.registerApp(appId)
    }
}
