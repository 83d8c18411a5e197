/*
 * Follows the preload flow, but requests a rewarded ad from ComboClient with the last flag true.
 * It stamps the scenario, caches the result under its placement and asks the current ad to show
 * it. An InternalError is logged and goes to Callback.onShowAdFail.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity

import com.privetec.sdk.combo.Callback
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.core.utils.LogUtils

/**
 * 请求加载广告
 *  placementId 广告位id
 *  adPlatform 广告平台
 *  scenarioId 场景id
 * */
internal suspend fun showAdRequest(
  placementId: String,
  adPlatform: String,
  scenarioId: String,
  activity: Activity,
) {
  try {
    val result =
      ComboClient.requestRewardedAd(placementId, adPlatform, IdPManager.user!!.identityToken, true)
    LogUtils.d(ShowAdRequestTag, ShowAdSuccessLog(result))
    result.scenarioId = scenarioId
    AdsManager.cacheAdMap[placementId] = result
    // If AdsManager.currentAd is null, the ad stays cached but is not shown and no callback fires.
    AdsManager.currentAd?.showAd(activity, result)
  } catch (error: InternalError) {
    LogUtils.d(ShowAdFailTag, ShowAdFailLog(error))
    Callback.onShowAdFail(error)
  }
}
