/*
 * Callback pair reporting whether a quit attempt succeeded or failed.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

public interface QuitListener {

    /**
     * 退出成功
     */
    public fun onQuit()

    /**
     * 退出失败
     */
    public fun onQuitFail(error: InternalError)
}
