package com.privetec.sdk.combo.view.web

/**
 * What the page's `window.combo` bridge asks of the screen that hosts it. Called on the bridge's
 * own thread, not the main thread.
 */
interface JSInterfaceCallBack {
    /** The page asks to close its screen. */
    fun close()

    /** Hands [message] to the page, through `window.handleComboCallback(message)`. */
    fun callBack(message: String)
}
