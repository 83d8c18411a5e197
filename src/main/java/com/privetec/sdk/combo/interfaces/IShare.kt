/*
 * Contract for an adapter that shares to a single ShareTarget, with one method for each kind of
 * content.
 */
package com.privetec.sdk.combo.interfaces

import android.app.Activity
import com.privetec.sdk.combo.model.ShareTarget
import com.privetec.sdk.combo.model.share.ImageShareOptions
import com.privetec.sdk.combo.model.share.LinkShareOptions
import com.privetec.sdk.combo.model.share.ShareOptions
import com.privetec.sdk.combo.model.share.TextShareOptions
import com.privetec.sdk.combo.model.share.VideoShareOptions

interface IShare : IFeature {
    val shareTarget: ShareTarget
    fun shareText(activity: Activity, options: TextShareOptions)
    fun shareLink(activity: Activity, options: LinkShareOptions)
    fun shareVideo(activity: Activity, options: VideoShareOptions)
    fun shareImage(activity: Activity, options: ImageShareOptions)
    /**
     * Lets an adapter check whether options are meant for it: true only when the options' target
     * equals this adapter's shareTarget, so options aimed at another target return false.
     */
    fun ShareOptions.isCurrentTarget(): Boolean = target == shareTarget
}
