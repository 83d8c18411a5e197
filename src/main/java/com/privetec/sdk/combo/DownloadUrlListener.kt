package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

/**
 * Receives the game's download URL, or an InternalError.
 */
public interface DownloadUrlListener {

    public fun onDownloadUrl(downloadUrl: String)

    public fun onDownloadUrlFail(error: InternalError)
}
