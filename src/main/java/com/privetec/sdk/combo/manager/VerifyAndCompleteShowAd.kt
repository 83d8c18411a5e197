/*
 * Verifies the shown ad's impression, then posts the show-completion event. The event is posted
 * only after verifyAdImpression returns, and is skipped if that call throws.
 */
package com.privetec.sdk.combo.manager

import com.privetec.sdk.combo.model.ShowAdSuccessMessage

internal suspend fun verifyAndCompleteShowAd(showAdSuccessMessage: ShowAdSuccessMessage) {
    AdsManager.verifyAdImpression(
        showAdSuccessMessage.adInfo,
        showAdSuccessMessage.originAdPlatform,
        showAdSuccessMessage.context,
    )
    AdsManager.postShowAdCompletionEvent(showAdSuccessMessage)
}
