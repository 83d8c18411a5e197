/*
 * Validity checks for each share option type, which Java callers reach as static methods of
 * ShareOptionsKt.
 */
@file:JvmName("ShareOptionsKt")

package com.privetec.sdk.combo.model.share

import java.net.URL

/**
 * 校验文本分享参数正确性
 */
fun TextShareOptions.isContentsValid(): Boolean {
    return !this.text.isBlank()
}

/**
 * 校验视频分享参数正确性
 */
fun VideoShareOptions.isVideoUrlValid(): Boolean {
    return !this.videoUrl.isBlank()
}

/**
 * 校验图片分享参数正确性
 */
fun ImageShareOptions.isImageUrlValid(): Boolean {
    return !this.imageUrl.isBlank()
}

/**
 * 校验链接分享参数正确性
 */
fun LinkShareOptions.isLinkUrlValid(): Boolean {

    try {
        // A missing or unknown protocol makes URL throw, and toURI throws on characters such as
        // spaces that a URI does not allow.
        URL(this.linkUrl).toURI()
    } catch (e: Exception) {
        return false
    }

    return true
}
