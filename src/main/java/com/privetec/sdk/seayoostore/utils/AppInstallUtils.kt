/*
 * Answers whether the WeChat app is present, by asking the WeChat open SDK through an API object
 * made with no app id.
 */
package com.privetec.sdk.seayoostore.utils

import android.content.Context
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object AppInstallUtils {
    /**
     * Asks the WeChat open SDK, which checks that the WeChat app is installed and signed by
     * Tencent. From Android 11 the app must be visible: the manifest queries com.tencent.mm.
     */
    fun isWeixinInstall(context: Context): Boolean {
        return WXAPIFactory.createWXAPI(context, null).isWXAppInstalled
    }
}
