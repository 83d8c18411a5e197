/*
 * Routes a share request to the loaded module whose target matches the options, after checking the
 * text or URL that kind of share needs. loadModules must run before share, or the map stays empty
 * and every share fails with FeatureNotAvailable. share does its work in a coroutine on the main
 * dispatcher. The chosen module answers later with ShareSuccessMessage or ShareFailMessage, and
 * the two main-thread subscribers forward those to Callback. Once onDestroy has unregistered this
 * object from Bus, module results no longer reach Callback.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity
import com.privetec.sdk.combo.Callback
import com.privetec.sdk.combo.interfaces.IShare
import com.privetec.sdk.combo.model.Module
import com.privetec.sdk.combo.model.ShareFailMessage
import com.privetec.sdk.combo.model.ShareSuccessMessage
import com.privetec.sdk.combo.model.ShareTarget
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.cause.FeatureNotAvailable
import com.privetec.sdk.combo.model.error.cause.InvalidArgumentsError
import com.privetec.sdk.combo.model.share.ImageShareOptions
import com.privetec.sdk.combo.model.share.LinkShareOptions
import com.privetec.sdk.combo.model.share.ShareOptions
import com.privetec.sdk.combo.model.share.TextShareOptions
import com.privetec.sdk.combo.model.share.VideoShareOptions
import com.privetec.sdk.combo.model.share.isContentsValid
import com.privetec.sdk.combo.model.share.isImageUrlValid
import com.privetec.sdk.combo.model.share.isLinkUrlValid
import com.privetec.sdk.combo.model.share.isVideoUrlValid
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.LogUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.EnumMap

/**
 * Shares through the module whose shareTarget is the options' target; the module reports the result
 * on Bus, and it goes on to Callback.
 */
object ShareManager {
    private const val tag = "ShareManager"

    /**
     * loadModules replaces this map as a whole. Until then it is empty, so
     * getAvailableShareTargets returns an empty list and share reports FeatureNotAvailable.
     */
    private var shareMap: EnumMap<Module, IShare> = EnumMap(Module::class.java)

    internal fun loadModules(shareMap: EnumMap<Module, IShare>) {
        // Keeps the caller's map object itself, so later changes the caller makes to it are seen
        // here.
        this.shareMap = shareMap
    }

    /**
     * Gives one target per loaded module, in the key order of Module; two modules with the same
     * target give duplicate entries.
     */
    fun getAvailableShareTargets(): ArrayList<ShareTarget> =
        ArrayList(shareMap.values.map { it.shareTarget })

    fun share(activity: Activity, options: ShareOptions) {
        LogUtils.d({ tag }) { "share options = $options target = ${options.target}" }
        MainScope().launch {
            // The first module in Module order whose target matches wins. with(it) makes the
            // module the receiver that isCurrentTarget is resolved against.
            val share = shareMap.values.firstOrNull { with(it) { options.isCurrentTarget() } }
            // No module serves this target, so the failure goes straight to Callback and no Bus
            // message is involved.
            if (share == null) {
                Callback.onShareFail(Errors.create(FeatureNotAvailable()))
                return@launch
            }
            when {
                // Each branch needs both the options type and its validity check. For example, a
                // TextShareOptions with invalid contents falls to else and is reported as
                // InvalidArgumentsError("text").
                options is TextShareOptions && options.isContentsValid() -> share.shareText(activity, options)
                options is LinkShareOptions && options.isLinkUrlValid() -> share.shareLink(activity, options)
                options is VideoShareOptions && options.isVideoUrlValid() -> share.shareVideo(activity, options)
                options is ImageShareOptions && options.isImageUrlValid() -> share.shareImage(activity, options)
                else -> Callback.onShareFail(Errors.create(InvalidArgumentsError(invalidArgument(options))))
            }
        }
    }

    /**
     * After this, ShareSuccessMessage and ShareFailMessage posted by modules are no longer
     * delivered here, so Callback hears nothing more.
     */
    fun onDestroy() {
        LogUtils.d({ tag }) { "EventBus.unregister(this)" }
        Bus.unregister(this)
    }

    /**
     * ThreadMode.MAIN delivers on the main thread whatever thread the module posted from, so
     * Callback always runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareSuccess(event: ShareSuccessMessage) {
        LogUtils.d({ tag }) { "onShareSuccess" }
        Callback.onShareSuccess()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareFail(event: ShareFailMessage) {
        LogUtils.d({ tag }) { "onShareFail ${event.error}" }
        Callback.onShareFail(event.error)
    }

    /**
     * Names the field that failed validation for the error text. A ShareOptions subtype outside
     * these four always reaches share's else branch and is reported as "options".
     */
    private fun invalidArgument(options: ShareOptions): String = when (options) {
        is TextShareOptions -> "text"
        is LinkShareOptions -> "linkUrl"
        is VideoShareOptions -> "videoUrl"
        is ImageShareOptions -> "imageUrl"
        else -> "options"
    }
}
