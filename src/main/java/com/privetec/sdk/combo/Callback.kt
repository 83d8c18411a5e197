/*
 * Keeps one result listener of each kind in a process-wide singleton and routes SDK results back
 * to them. Each setter stores a single listener per kind and replaces any earlier one. Each on*
 * method logs the event, then launches a coroutine in a fresh MainScope, so the listener runs on
 * the main thread after the on* method has already returned. Login, purchase, setup, quit,
 * preload, update, short-link, announcement, complain and gift-code listeners are cleared to null
 * after one result and must be set again before the next request. Logout, kick-out, show-ad and
 * share listeners stay registered for any number of events.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.model.ad.ShowAdStatus
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.core.utils.LogUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object Callback {

    /**
     * Every LogUtils.d call in this object passes this prefix through a supplier lambda, `{ tag
     * }`, rather than as a plain string.
     */
    const val tag = "SdkCallback# "

    /**
     * 登录监听器。
     * 仅保存最后一次请求的 listener，即当前 listener 未执行回调而再次请求的，会覆盖当前 listener
     * */
    private var loginListener: LoginListener? = null

    /**
     * 购买监听器。
     * 仅保存最后一次请求的 listener，即当前 listener 未执行回调而再次请求的，会覆盖当前 listener
     * */
    private var purchaseListener: PurchaseListener? = null

    /**
     * 广告预加载监听器。
     * 仅保存最后一次请求的 listener，即当前 listener 未执行回调而再次请求的，会覆盖当前 listener
     * */
    private var preloadListener: PreloadAdListener? = null

    /**
     * SDK 初始化监听器。
     * 仅保存最后一次请求的 listener，即当前 listener 未执行回调而再次请求的，会覆盖当前 listener
     * */
    private var setupListener: SetupListener? = null

    /**
     * 检查公告监听器。
     * 仅保存最后一次请求的 listener，即当前 listener 未执行回调而再次请求的，会覆盖当前 listener
     * */
    private var checkAnnouncementsListener: CheckAnnouncementsListener? = null

    /**
     * 打开公告监听器。
     * 仅保存最后一次请求的 listener，即当前 listener 未执行回调而再次请求的，会覆盖当前 listener
     * */
    private var openAnnouncementsListener: OpenAnnouncementsListener? = null

    /**
     * 打开短链监听器。
     * 仅保存最后一次请求的 listener，即当前 listener 未执行回调而再次请求的，会覆盖当前 listener
     * */
    private var openShortLinkListener: OpenShortLinkListener? = null

    /**
     * The setters only store the reference, and passing null unregisters. A result already
     * dispatched still reaches whichever listener is stored at the moment its coroutine runs.
     */
    fun setSetupListener(setupListener: SetupListener?) {
        this.setupListener = setupListener
    }

    fun setPurchaseListener(purchaseListener: PurchaseListener?) {
        this.purchaseListener = purchaseListener
    }

    fun setLoginListener(loginListener: LoginListener?) {
        this.loginListener = loginListener
    }

    /**
     * The logout, kick-out, show-ad and share listeners set here are never reset by the dispatch
     * methods, so only passing null stops their events.
     */
    fun setLogoutListener(logoutListener: LogoutListener?) {
        this.logoutListener = logoutListener
    }

    fun setQuitListener(quitListener: QuitListener?) {
        this.quitListener = quitListener
    }

    fun setKickOutListener(kickOutListener: KickOutListener?) {
        this.kickOutListener = kickOutListener
    }

    fun setPreloadAdListener(preloadListener: PreloadAdListener?) {
        this.preloadListener = preloadListener
    }

    fun setShowAdListener(showAdListener: ShowAdListener?) {
        this.showAdListener = showAdListener
    }

    fun setShareListener(shareListener: ShareListener?) {
        this.shareListener = shareListener
    }

    fun setUpdateGameListener(updateGameListener: UpdateGameListener?) {
        this.updateGameListener = updateGameListener
    }

    fun setOpenShortLinkListener(openShortLinkListener: OpenShortLinkListener?) {
        this.openShortLinkListener = openShortLinkListener
    }

    fun setCheckAnnouncementsListener(listener: CheckAnnouncementsListener?) {
        checkAnnouncementsListener = listener
    }

    fun setOpenAnnouncementsListener(listener: OpenAnnouncementsListener?) {
        openAnnouncementsListener = listener
    }

    fun setComplainListener(listener: ComplainListener?) {
        complainListener = listener
    }

    fun setRedeemGiftCodeListener(listener: RedeemGiftCodeListener?) {
        redeemGiftCodeListener = listener
    }

    /**
     * 返回登录成功
     */
    fun onLoginSuccess(user: User) {
        LogUtils.d({ tag }) { "onLoginSuccess user = $user" }
        // MainScope runs the block on the main dispatcher, and the field is read inside the block
        // rather than here. If the listener is replaced before the block runs, the replacement
        // receives this result.
        MainScope().launch {
            loginListener?.onLoginSuccess(user)
            // Clearing after the call makes login one-shot. A second login success or failure for
            // the same request finds null and reaches no one.
            loginListener = null
        }
    }

    /**
     * 返回登录失败
     */
    fun onLoginFail(internalError: InternalError) {
        LogUtils.d({ tag }) { "onLoginFail internalError = $internalError" }
        MainScope().launch {
            loginListener?.onLoginFail(internalError)
            loginListener = null
        }
    }

    /**
     * 返回注销成功
     */
    fun onLogout(comboId: String) {
        LogUtils.d({ tag }) { "onLogout comboId = $comboId" }
        MainScope().launch {
            // There is no reset here, so the same logout listener also receives every later logout
            // and logout failure.
            logoutListener?.onLogout(comboId)
        }
    }

    /**
     * 返回注销失败
     */
    fun onLogoutFail(error: InternalError) {
        LogUtils.d({ tag }) { "onLogoutFail error = $error" }
        MainScope().launch {
            logoutListener?.onLogoutFail(error)
        }
    }

    /**
     * 返回踢出游戏
     */
    fun onKickOut(shouldExit: Boolean) {
        LogUtils.d({ tag }) { "onKickOut shouldExit = $shouldExit" }
        MainScope().launch {
            // shouldExit is forwarded unchanged, and the listener stays registered for further
            // kick-outs.
            kickOutListener?.onKickOut(shouldExit)
        }
    }

    /**
     * 返回购买成功
     */
    fun onPurchaseSuccess(orderId: String) {
        LogUtils.d({ tag }) { "onPurchaseSuccess orderId = $orderId" }
        MainScope().launch {
            // Success and failure share one purchase listener, so whichever result arrives first
            // consumes it. Example: success then fail gives the listener only onPurchaseSuccess.
            purchaseListener?.onPurchaseSuccess(orderId)
            purchaseListener = null
        }
    }

    /**
     * 返回游戏退出成功
     */
    fun onQuit() {
        LogUtils.d({ tag }) { "onQuit " }
        MainScope().launch {
            // onQuit and onQuitFail both clear the quit listener, so each registration receives
            // one quit outcome.
            quitListener?.onQuit()
            quitListener = null
        }
    }

    /**
     * 返回退出游戏失败
     */
    fun onQuitFail(error: InternalError) {
        LogUtils.d({ tag }) { "onQuitFail  = $error" }
        MainScope().launch {
            quitListener?.onQuitFail(error)
            quitListener = null
        }
    }

    /**
     * 返回SDK初始化成功
     */
    fun onSetupSuccess(
        distro: String,
        gameId: String,
        sdkVersion: String,
        thinkingDataSuperProperties: Map<String, Any>
    ) {
        // Only the event name is logged. The distro, game id, SDK version and super-properties map
        // reach the listener without appearing in the log.
        LogUtils.d({ tag }) { "onSetupSuccess" }
        MainScope().launch {
            setupListener?.onSetupSuccess(distro, gameId, sdkVersion, thinkingDataSuperProperties)
            setupListener = null
        }
    }

    /**
     * 返回SDK初始化失败
     */
    fun onSetupFail(internalError: InternalError) {
        LogUtils.d({ tag }) { "onSetupFail" }
        MainScope().launch {
            // A setup failure consumes the setup listener just as success does. A retried setup
            // needs setSetupListener called again first.
            setupListener?.onSetupFail(internalError)
            setupListener = null
        }
    }

    /**
     * 返回购买失败
     */
    fun onPurchaseFail(internalError: InternalError) {
        LogUtils.d({ tag }) { "onPurchaseFail" }
        MainScope().launch {
            purchaseListener?.onPurchaseFail(internalError)
            purchaseListener = null
        }
    }

    /**
     * 返回预加载广告成功
     */
    fun onPreloadAd(placementId: String) {
        LogUtils.d({ tag }) { "onPreloadAd = placementId" }
        MainScope().launch {
            // The preload listener is one-shot, so a second preload result for the same placement
            // reaches no one until a new listener is set.
            preloadListener?.onPreloadAd(placementId)
            preloadListener = null
        }
    }

    /**
     * 返回预加载广告失败
     */
    fun onPreloadFail(error: InternalError) {
        LogUtils.d({ tag }) { "onPreloadFail error = $error" }
        MainScope().launch {
            preloadListener?.onPreloadFail(error)
            preloadListener = null
        }
    }

    /**
     * 返回展示广告失败
     */
    fun onShowAdFail(error: InternalError) {
        LogUtils.d({ tag }) { "onShowAdFail error = $error" }
        MainScope().launch {
            // Show-ad failures and status updates go to the same listener, which is never cleared.
            // One registration covers every ad shown.
            showAdListener?.onShowAdFail(error)
        }
    }

    /**
     * 返回广告展示状态
     */
    fun onShowAd(showAdStatus: ShowAdStatus, adToken: String = "") {
        LogUtils.d({ tag }) { "onShowAd : showAdStatus = $showAdStatus adToken = $adToken" }
        MainScope().
        launch {
            // Each status change of an ad is forwarded with its token, so the listener may receive
            // several calls for one ad.
            showAdListener?.onShowAd(showAdStatus, adToken)
        }
    }

    /**
     * 返回分享成功
     */
    fun onShareSuccess() {
        LogUtils.d({ tag }) { "onShareSuccess" }
        MainScope().launch {
            // Share success and failure leave the listener in place for later shares.
            shareListener?.onShareSuccess()
        }
    }

    /**
     * 返回分享失败
     */
    fun onShareFail(error: InternalError) {
        LogUtils.d({ tag }) { "onShareFail" }
        MainScope().launch {
            shareListener?.onShareFail(error)
        }
    }

    /**
     * 返回检查整包更新成功
     */
    fun onUpdateGameSuccess() {
        LogUtils.d({ tag }) { "onUpdateGameSuccess" }
        MainScope().launch {
            // The update-game listener is cleared after either outcome, like the other
            // request-style listeners.
            updateGameListener?.onUpdateGameSuccess()
            updateGameListener = null
        }
    }

    /**
     * 返回检查整包更新失败
     */
    fun onUpdateGameFail(error: InternalError) {
        LogUtils.d({ tag }) { "onUpdateGameFail $error" }
        MainScope().launch {
            updateGameListener?.onUpdateGameFail(error)
            updateGameListener = null
        }
    }

    /**
     * 返回打开短链成功
     */
    fun onOpenShortLinkSuccess() {
        LogUtils.d({ tag }) { "onOpenShortLinkSuccess" }
        MainScope().launch {
            // The short-link success is forwarded with no arguments, and the listener is then
            // cleared.
            openShortLinkListener?.onOpenShortLink()
            openShortLinkListener = null
        }
    }

    /**
     * 返回打开短链失败
     */
    fun onOpenShortLinkFail(error: InternalError) {
        LogUtils.d({ tag }) { "onOpenShortLinkFail $error" }
        MainScope().launch {
            openShortLinkListener?.onOpenShortLinkFail(error)
            openShortLinkListener = null
        }
    }

    /**
     * 返回打开短链结果：error 为 null 表示成功
     */
    fun onOpenShortLinkResult(error: InternalError?) {
        // Example: onOpenShortLinkResult(null) takes the success path and calls onOpenShortLink().
        // Any non-null error goes through onOpenShortLinkFail. Both paths log and then clear the
        // listener.
        if (error == null) onOpenShortLinkSuccess() else onOpenShortLinkFail(error)
    }

    /**
     * 返回检查公告结果
     */
    fun onCheckAnnouncements(newAnnouncementsAvailable: Boolean) {
        LogUtils.d({ tag }) { "onCheckAnnouncements $newAnnouncementsAvailable" }
        MainScope().launch {
            // Both true and false count as a completed check and consume the listener. Only
            // onCheckAnnouncementsFail reports an error.
            checkAnnouncementsListener?.checkAnnouncements(newAnnouncementsAvailable)
            checkAnnouncementsListener = null
        }
    }

    /**
     * 返回检查公告失败
     */
    fun onCheckAnnouncementsFail(error: InternalError) {
        LogUtils.d({ tag }) { "onCheckAnnouncementsFail $error" }
        MainScope().launch {
            checkAnnouncementsListener?.checkAnnouncementsFail(error)
            checkAnnouncementsListener = null
        }
    }

    /**
     * 返回打开公告成功
     */
    fun onOpenAnnouncements() {
        LogUtils.d({ tag }) { "onOpenAnnouncements" }
        MainScope().launch {
            // Opening announcements is one-shot. Success or failure clears the listener after it
            // is called.
            openAnnouncementsListener?.openAnnouncements()
            openAnnouncementsListener = null
        }
    }

    /**
     * 返回打开公告失败
     */
    fun onOpenAnnouncementsFail(error: InternalError) {
        LogUtils.d({ tag }) { "onOpenAnnouncementsFail $error" }
        MainScope().launch {
            openAnnouncementsListener?.openAnnouncementsFail(error)
            openAnnouncementsListener = null
        }
    }

    /**
     * This field is read by onShowAd and onShowAdFail and is only changed through
     * setShowAdListener.
     */
    private var showAdListener: ShowAdListener? = null

    /**
     * 返回举报成功
     */
    fun onComplain() {
        LogUtils.d({ tag }) { "onComplain" }
        MainScope().launch {
            // Complain success and failure share one listener, which the first result clears.
            complainListener?.complain()
            complainListener = null
        }
    }

    /**
     * This field is one-shot and is cleared after complain() or complainFail() has been called on
     * it.
     */
    private var complainListener: ComplainListener? = null

    /**
     * 返回举报失败
     */
    fun onComplainFail(error: InternalError) {
        LogUtils.d({ tag }) { "onComplainFail error = $error" }
        MainScope().launch {
            complainListener?.complainFail(error)
            complainListener = null
        }
    }

    /**
     * 返回兑换码兑换成功
     */
    fun onRedeemGiftCode() {
        LogUtils.d({ tag }) { "onRedeemGiftCode" }
        MainScope().launch {
            // The gift-code listener receives at most one of redeemGiftCode or redeemGiftCodeFail
            // per registration.
            redeemGiftCodeListener?.redeemGiftCode()
            redeemGiftCodeListener = null
        }
    }

    /**
     * 返回兑换码兑换失败
     */
    fun onRedeemGiftCodeFail(error: InternalError) {
        LogUtils.d({ tag }) { "onRedeemGiftCodeFail error = $error" }
        MainScope().launch {
            redeemGiftCodeListener?.redeemGiftCodeFail(error)
            redeemGiftCodeListener = null
        }
    }

    /**
     * This field is one-shot and is reset to null by both gift-code dispatch methods.
     */
    private var redeemGiftCodeListener: RedeemGiftCodeListener? = null

    /**
     * This field is persistent and is read by onShareSuccess and onShareFail without being
     * cleared.
     */
    private var shareListener: ShareListener? = null

    /**
     * This field is one-shot and is cleared by onQuit and onQuitFail after the listener is called.
     */
    private var quitListener: QuitListener? = null

    /**
     * This field is persistent. Each onKickOut call reaches it until it is replaced or set to
     * null.
     */
    private var kickOutListener: KickOutListener? = null

    /**
     * This field is persistent and is shared by onLogout and onLogoutFail.
     */
    private var logoutListener: LogoutListener? = null

    /**
     * This field is one-shot and is cleared after either update-game outcome is delivered.
     */
    private var updateGameListener: UpdateGameListener? = null
}
