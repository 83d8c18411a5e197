/*
 * Requests a rewarded ad from ComboClient with the last flag false, stamps the result with the
 * scenario, stores it in AdsManager.cacheAdMap under its placement and passes it to the current ad
 * for preloading. Any InternalError is logged and reported through Callback.onPreloadFail.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity

import com.privetec.sdk.combo.Callback
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.core.utils.LogUtils

/**
 * 请求预加载广告
 *  placementId 广告位id
 *  adPlatform 广告平台
 *  scenarioId 场景id
 * */
internal suspend fun preloadAdRequest(
  placementId: String,
  adPlatform: String,
  scenarioId: String,
  activity: Activity,
) {
  try {
    // The user!! check throws NullPointerException when no user is set, which is not an
    // InternalError, so the catch below does not handle it.
    val result =
      ComboClient.requestRewardedAd(placementId, adPlatform, IdPManager.user!!.identityToken, false)
    LogUtils.d(PreloadAdRequestTag, PreloadAdSuccessLog(result))
    result.scenarioId = scenarioId
    AdsManager.cacheAdMap[placementId] = result
    AdsManager.currentAd?.preloadAd(activity, result)
  } catch (error: InternalError) {
    LogUtils.d(PreloadAdFailTag, PreloadAdFailLog(error))
    Callback.onPreloadFail(error)
  }
}
