package com.privetec.sdk

import android.app.Application
import android.content.Context
import com.privetec.sdk.api.ComboSDK

/**
 * The game's Application: hands its start to ComboSDK.
 */
class ComboSDKApplication : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        ComboSDK.getInstance().onApplicationAttachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        ComboSDK.getInstance().onApplicationCreate(this)
    }
}
