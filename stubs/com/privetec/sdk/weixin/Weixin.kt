/*
 * Stand-in for the SDK's WeChat module (Module.WEIXIN, "weixin" in ComboSDK.json's domains), which
 * hands a share to the WeChat app through WeChat's OpenSDK. It is not that module, and no WeChat app
 * is here: it plays the app's part. Each share it is handed becomes the message WeChat would send
 * (its scene, title, text and the image, video or link), kept in [Weixin.sent], and it answers as
 * WeChat does once the player has sent it.
 */
package com.privetec.sdk.weixin

import android.app.Activity
import com.privetec.sdk.combo.interfaces.IShare
import com.privetec.sdk.combo.model.ShareScene
import com.privetec.sdk.combo.model.ShareTarget
import com.privetec.sdk.combo.model.share.ImageShareOptions
import com.privetec.sdk.combo.model.share.LinkShareOptions
import com.privetec.sdk.combo.model.share.TextShareOptions
import com.privetec.sdk.combo.model.share.VideoShareOptions
import com.privetec.sdk.combo.utils.shareSuccess
import com.privetec.sdk.core.bus.Bus

class Weixin : IShare {

    /** A message as WeChat sends it; [media] is the image, video or link URL (none for text). */
    data class Message(val scene: ShareScene, val title: String?, val text: String?, val media: String?)

    override val shareTarget: ShareTarget = ShareTarget.WEIXIN

    override fun shareText(activity: Activity, options: TextShareOptions) =
        send(options.scene, options.title, options.text, null)

    override fun shareLink(activity: Activity, options: LinkShareOptions) =
        send(options.scene, options.title, options.text, options.linkUrl)

    override fun shareVideo(activity: Activity, options: VideoShareOptions) =
        send(options.scene, options.title, options.text, options.videoUrl)

    override fun shareImage(activity: Activity, options: ImageShareOptions) =
        send(options.scene, options.title, options.text, options.imageUrl)

    /** With no scene given, WeChat sends to a chat. */
    private fun send(scene: ShareScene?, title: String?, text: String?, media: String?) {
        sent += Message(scene ?: ShareScene.WEIXIN_SESSION, title, text, media)
        // Success is reported at once for every share. WeChat's OpenSDK answers later, through the
        // app's WXEntryActivity, and can also answer with a cancel or an error.
        Bus.shareSuccess()
    }

    companion object {
        /** The messages sent through WeChat, oldest first. */
        val sent = mutableListOf<Message>()
    }
}
