package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.ShowAdSuccessMessage

/**
 * The output depends entirely on the toString of ShowAdSuccessMessage.
 */
private class OnShowAdSuccessLog(val showAdSuccessMessage: ShowAdSuccessMessage) {
    operator fun invoke(): String {
        return "onShowAdSuccess $showAdSuccessMessage"
    }
}
