/*
 * Translates between the public ComboSDK API types and the internal combo types, in both
 * directions. The convert extensions turn caller options into internal options, and convertError
 * turns internal error objects into public ComboSDKError values. Each public listener is wrapped
 * by convertListener in an adapter that folds the internal success and failure callbacks into one
 * callback carrying ComboSDKResult.success or ComboSDKResult.fail. Enum values are mapped one to
 * one with when expressions that have no else branch, so adding a constant on either side stops
 * compilation until a matching branch exists. The functions keep no state, and each call builds
 * new objects.
 */
package com.privetec.sdk.api.utils

import com.privetec.sdk.api.ComboSDKDownloadUrlListener
import com.privetec.sdk.api.ComboSDKKickOutListener
import com.privetec.sdk.api.ComboSDKLoginListener
import com.privetec.sdk.api.ComboSDKLogoutListener
import com.privetec.sdk.api.ComboSDKOpenShortLinkListener
import com.privetec.sdk.api.ComboSDKPreloadAdListener
import com.privetec.sdk.api.ComboSDKPurchaseListener
import com.privetec.sdk.api.ComboSDKQuitListener
import com.privetec.sdk.api.ComboSDKSetupListener
import com.privetec.sdk.api.ComboSDKShareListener
import com.privetec.sdk.api.ComboSDKShowAdListener
import com.privetec.sdk.api.ComboSDKUpdateGameListener
import com.privetec.sdk.api.model.CheckAnnouncementsResult
import com.privetec.sdk.api.model.ComboSDKDownloadUrlResult
import com.privetec.sdk.api.model.ComboSDKError
import com.privetec.sdk.api.model.ComboSDKKickOutResult
import com.privetec.sdk.api.model.ComboSDKLoginInfo
import com.privetec.sdk.api.model.ComboSDKLoginResult
import com.privetec.sdk.api.model.ComboSDKLogoutResult
import com.privetec.sdk.api.model.ComboSDKOpenShortLinkResult
import com.privetec.sdk.api.model.ComboSDKPreloadAdResult
import com.privetec.sdk.api.model.ComboSDKPurchaseResult
import com.privetec.sdk.api.model.ComboSDKQuitResult
import com.privetec.sdk.api.model.ComboSDKResult
import com.privetec.sdk.api.model.ComboSDKSetupResult
import com.privetec.sdk.api.model.ComboSDKShareResult
import com.privetec.sdk.api.model.ComboSDKShowAdResult
import com.privetec.sdk.api.model.ComboSDKShowAdStatus
import com.privetec.sdk.api.model.ComboSDKUpdateGameResult
import com.privetec.sdk.api.model.ComplainResult
import com.privetec.sdk.api.model.OpenAnnouncementsResult
import com.privetec.sdk.api.model.RedeemGiftCodeResult
import com.privetec.sdk.api.model.options.ComboSDKEndpoint
import com.privetec.sdk.api.model.options.ComboSDKFeature
import com.privetec.sdk.api.model.options.ComboSDKImageShareOptions
import com.privetec.sdk.api.model.options.ComboSDKLinkShareOptions
import com.privetec.sdk.api.model.options.ComboSDKRoleInfo
import com.privetec.sdk.api.model.options.ComboSDKSetupOptions
import com.privetec.sdk.api.model.options.ComboSDKShareOptions
import com.privetec.sdk.api.model.options.ComboSDKShareScene
import com.privetec.sdk.api.model.options.ComboSDKShareTarget
import com.privetec.sdk.api.model.options.ComboSDKTextShareOptions
import com.privetec.sdk.api.model.options.ComboSDKUpdateGameOptions
import com.privetec.sdk.api.model.options.ComboSDKVideoShareOptions
import com.privetec.sdk.combo.CheckAnnouncementsListener
import com.privetec.sdk.combo.ComplainListener
import com.privetec.sdk.combo.DownloadUrlListener
import com.privetec.sdk.combo.KickOutListener
import com.privetec.sdk.combo.LoginListener
import com.privetec.sdk.combo.LogoutListener
import com.privetec.sdk.combo.OpenAnnouncementsListener
import com.privetec.sdk.combo.OpenShortLinkListener
import com.privetec.sdk.combo.PreloadAdListener
import com.privetec.sdk.combo.PurchaseListener
import com.privetec.sdk.combo.QuitListener
import com.privetec.sdk.combo.RedeemGiftCodeListener
import com.privetec.sdk.combo.SetupListener
import com.privetec.sdk.combo.ShareListener
import com.privetec.sdk.combo.ShowAdListener
import com.privetec.sdk.combo.UpdateGameListener
import com.privetec.sdk.combo.model.Feature
import com.privetec.sdk.combo.model.RoleInfo
import com.privetec.sdk.combo.model.SetupOptions
import com.privetec.sdk.combo.model.ShareScene
import com.privetec.sdk.combo.model.ShareTarget
import com.privetec.sdk.combo.model.UpdateGameOptions
import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.model.ad.ShowAdStatus
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.convert
import com.privetec.sdk.combo.model.error.matched
import com.privetec.sdk.combo.model.error.cause.InvalidArgumentsError
import com.privetec.sdk.combo.model.error.cause.NetWorkError
import com.privetec.sdk.combo.model.error.cause.ServerError
import com.privetec.sdk.combo.model.error.cause.UserCancelled
import com.privetec.sdk.combo.model.error.cause.base.ThirdPartyError
import com.privetec.sdk.combo.model.share.ImageShareOptions
import com.privetec.sdk.combo.model.share.LinkShareOptions
import com.privetec.sdk.combo.model.share.ShareOptions
import com.privetec.sdk.combo.model.share.TextShareOptions
import com.privetec.sdk.combo.model.share.VideoShareOptions

/**
 * Maps an internal error to a public error code by testing its cause types in a fixed order:
 * invalid arguments, network, user cancelled, server, third party, then unknown. An error that
 * matches more than one type gets the code of the first test that succeeds, so reordering the
 * branches changes the codes callers see.
 */
internal fun convertError(internalError: InternalError): ComboSDKError {
    val errorCode = if (matched(internalError, InvalidArgumentsError::class.java)) {
        // For invalid-argument errors, the specific errorType picks a finer code. If convert
        // yields null or any other error type, the generic INVALID_ARGUMENTS is used. For example,
        // an error whose type is INVALID_GAME_DATA yields the code INVALID_GAME_DATA.
        when (convert(internalError, InvalidArgumentsError::class.java)?.errorType) {
            InvalidArgumentsError.ErrorType.INVALID_SHORT_LINK -> {
                "INVALID_SHORT_LINK"
            }
            InvalidArgumentsError.ErrorType.INVALID_GAME_DATA -> {
                "INVALID_GAME_DATA"
            }
            InvalidArgumentsError.ErrorType.INVALID_ANNOUNCEMENTS_URL -> {
                "INVALID_ANNOUNCEMENTS_URL"
            }
            else -> "INVALID_ARGUMENTS"
        }
    } else if (matched(internalError, NetWorkError::class.java)) {
        "NETWORK_ERROR"
    } else if (matched(internalError, UserCancelled::class.java)) {
        "USER_CANCELLED"
    } else if (matched(internalError, ServerError::class.java)) {
        "SERVER_ERROR"
    } else if (matched(internalError, ThirdPartyError::class.java)) {
        "THIRD_PARTY_ERROR"
    } else {
        "UNKNOWN_ERROR"
    }
    // The public error carries the code, the internal message and the internal error's toString
    // text, so details the code does not cover remain in the third field.
    return ComboSDKError(errorCode, internalError.errorMsg, internalError.toString())
}

/**
 * Builds the internal setup options from the caller's options; gameId and publishableKey are
 * passed through as they are.
 */
internal fun ComboSDKSetupOptions.convert(
): SetupOptions {
    val options = this
    // A null extra map becomes an empty map. The endpoint goes through endpointOrChina, so an absent or
    // blank endpoint selects the China endpoint.
    return SetupOptions(
        options.gameId,
        options.publishableKey,
        endpointOrChina(options.endpoint),
        options.extra ?: mapOf()
    )
}

/**
 * Picks the internal share options subclass from the runtime type of the public options and copies
 * the fields that type has. Each branch maps the scene through convertToShareScene, so a null
 * scene stays null.
 */
internal fun ComboSDKShareOptions.convert(
): ShareOptions {
    val options = this
    val shareOptions = when(options) {
        is ComboSDKImageShareOptions -> {
            ImageShareOptions(
                options.title,
                options.text,
                options.imageUrl,
                options.hashtag,
                convertToShareScene(options.scene)
            )
        }

        is ComboSDKVideoShareOptions -> {
            VideoShareOptions(
                options.title,
                options.text,
                options.videoUrl,
                options.videoCoverUrl,
                options.hashtag,
                convertToShareScene(options.scene)
            )
        }

        is ComboSDKLinkShareOptions -> {
            // Link options carry a link URL and a cover URL but no hashtag, while image and video
            // options do carry a hashtag.
            LinkShareOptions(
                options.title,
                options.text,
                options.linkUrl,
                options.linkCoverUrl,
                convertToShareScene(options.scene)
            )
        }

        is ComboSDKTextShareOptions -> {
            // Text options carry only the title, the text and the scene.
            TextShareOptions(
                options.title,
                options.text,
                convertToShareScene(options.scene)
            )
        }
        else -> {
            // Any other subtype of ComboSDKShareOptions falls back to a ShareOptions built with
            // its no-argument constructor, with no title, text or media fields; only the target is
            // filled in below.
            ShareOptions()
        }
    }
    // The target is set after construction rather than passed to a constructor, so it applies to
    // every branch, including the fallback.
    shareOptions.target = convertToShareTarget(options.target)
    return shareOptions
}


/**
 * Each feature constant has its own branch and there is no else, so a new ComboSDKFeature constant
 * needs a branch here before the code compiles.
 */
internal fun ComboSDKFeature.convert(
): Feature {
    return when(this) {
        ComboSDKFeature.UPDATE_GAME -> Feature.UPDATE_GAME
        ComboSDKFeature.QUIT -> Feature.QUIT
        ComboSDKFeature.PRODUCT_QUANTITY -> Feature.PRODUCT_QUANTITY
        ComboSDKFeature.PRIVETEC_ACCOUNT -> Feature.PRIVETEC_ACCOUNT
        ComboSDKFeature.CONTACT_SUPPORT -> Feature.CONTACT_SUPPORT
    }
}

internal fun ComboSDKUpdateGameOptions.convert(
): UpdateGameOptions {
    return UpdateGameOptions()
}

/**
 * Replaces each missing role field with a default: empty text for ids and names, 0 for the level
 * and 0L for the creation time. For example, a role with only roleName set becomes a RoleInfo with
 * roleId "", level 0 and creation time 0.
 */
internal fun ComboSDKRoleInfo.convert() : RoleInfo {
    val roleInfo = this
    return RoleInfo(
        roleInfo.roleId ?: "",
        roleInfo.roleName ?: "",
        roleInfo.roleLevel ?: 0,
        roleInfo.roleCreateTime ?: 0L,
        roleInfo.serverId ?: "",
        roleInfo.serverName ?: ""
    )
}

// Falls back to the China endpoint when the given endpoint is blank; otherwise it is returned unchanged.
internal fun endpointOrChina(endpoint: String?): String {
    // A null or empty endpoint returns the China endpoint value at once.
    return if (endpoint.isNullOrEmpty()) {
        ComboSDKEndpoint.CHINA.value
    } else {
        // Whitespace-only input such as "   " trims to empty and also selects China. A non-blank
        // value is returned untrimmed, so any surrounding spaces it has are kept.
        val trimmed = endpoint.trim()
        if (trimmed.isEmpty()) ComboSDKEndpoint.CHINA.value else endpoint
    }
}

internal fun ComboSDKSetupListener.convertListener(
): SetupListener {
    // The receiver is saved in a local because, inside the object expression below, this refers to
    // the adapter itself; every adapter in this file uses the same pattern.
    val setupListener = this
    return object : SetupListener {
        /**
         * Only the super properties reach the caller; distro, gameId and sdkVersion are received
         * here but not forwarded.
         */
        override fun onSetupSuccess(
            distro: String,
            gameId: String,
            sdkVersion: String,
            thinkingDataSuperProperties: Map<String, Any>
        ) {
            setupListener.onSetup(ComboSDKResult.success(ComboSDKSetupResult(thinkingDataSuperProperties)))
        }

        override fun onSetupFail(error: InternalError) {
            // Every failure callback in these adapters takes the same route: convertError turns
            // the internal error into a public one, which is then wrapped in ComboSDKResult.fail.
            setupListener.onSetup(ComboSDKResult.fail(convertError(error)))
        }
    }
}

internal fun ComboSDKLoginListener.convertListener(
): LoginListener {
    val loginListener = this
    return object : LoginListener {
        override fun onLoginSuccess(user: User) {
            // The public login info carries only the combo id and the identity token of the
            // internal user.
            val loginInfo = ComboSDKLoginInfo(user.comboId, user.identityToken)
            loginListener.onLogin(ComboSDKResult.success(ComboSDKLoginResult(loginInfo)))
        }

        override fun onLoginFail(error: InternalError) {
            loginListener.onLogin(ComboSDKResult.fail(convertError(error)))
        }
    }
}

internal fun ComboSDKLogoutListener.convertListener(
): LogoutListener {
    val logoutListener = this
    return object : LogoutListener  {
        override fun onLogout(comboId: String) {
            // Success reports the comboId passed to the internal logout callback.
            logoutListener.onLogout(ComboSDKResult.success(ComboSDKLogoutResult(comboId)))
        }

        override fun onLogoutFail(error: InternalError) {
            logoutListener.onLogout(ComboSDKResult.fail(convertError(error)))
        }
    }
}

internal fun ComboSDKPurchaseListener.convertListener(
): PurchaseListener {
    val purchaseListener = this
    return object : PurchaseListener {
        override fun onPurchaseSuccess(orderId: String) {
            purchaseListener.onPurchase(ComboSDKResult.success(ComboSDKPurchaseResult(orderId)))
        }

        override fun onPurchaseFail(error: InternalError) {
            purchaseListener.onPurchase(ComboSDKResult.fail(convertError(error)))
        }

    }
}

internal fun ComboSDKPreloadAdListener.convertListener(
): PreloadAdListener {
    val preloadAdListener = this
    return object : PreloadAdListener{
        override fun onPreloadAd(placementId: String) {
            // The placement id given by the internal callback is echoed back in the success
            // result.
            preloadAdListener.onPreloadAd(ComboSDKResult.success(ComboSDKPreloadAdResult(placementId)))
        }

        override fun onPreloadFail(error: InternalError) {
            preloadAdListener.onPreloadAd(ComboSDKResult.fail(convertError(error)))
        }

    }
}

internal fun ComboSDKShowAdListener.convertListener(
): ShowAdListener {
    val showAdListener = this
    return object : ShowAdListener {
        override fun onShowAdFail(error: InternalError) {
            showAdListener.onShowAd(ComboSDKResult.fail(convertError(error)))
        }

        /**
         * Each ad status is mapped to the public status of the same name. Only REWARDED passes
         * adToken on, so START, CLICKED and CLOSED results are built without it.
         */
        override fun onShowAd(showAdStatus: ShowAdStatus, adToken: String) {
            val showAdResult = when (showAdStatus) {
                ShowAdStatus.START -> ComboSDKShowAdResult(ComboSDKShowAdStatus.START)
                ShowAdStatus.CLICKED -> ComboSDKShowAdResult(ComboSDKShowAdStatus.CLICKED)
                ShowAdStatus.CLOSED -> ComboSDKShowAdResult(ComboSDKShowAdStatus.CLOSED)
                ShowAdStatus.REWARDED -> ComboSDKShowAdResult(ComboSDKShowAdStatus.REWARDED, adToken)
            }
            // The mapped status is always delivered as a success; failures arrive only through
            // onShowAdFail.
            showAdListener.onShowAd(ComboSDKResult.success(showAdResult))
        }

    }
}

internal fun ComboSDKQuitListener.convertListener(
): QuitListener {
    val quitListener = this
    return object : QuitListener {
        override fun onQuit() {
            quitListener.onQuit(ComboSDKResult.success(ComboSDKQuitResult()))
        }

        override fun onQuitFail(error: InternalError) {
            quitListener.onQuit(ComboSDKResult.fail(convertError(error)))
        }

    }
}

internal fun ComboSDKKickOutListener.convertListener(
): KickOutListener {
    val kickOutListener = this
    return object : KickOutListener {
        /**
         * The internal kick-out listener has no failure callback, so this adapter only ever sends
         * success results, each carrying whether the game should exit.
         */
        override fun onKickOut(shouldExit: Boolean) {
            kickOutListener.onKickOut(ComboSDKResult.success(ComboSDKKickOutResult(shouldExit)))
        }
    }
}

internal fun ComboSDKUpdateGameListener.convertListener(
): UpdateGameListener {
    val listener = this
    return object : UpdateGameListener {
        /**
         * Success carries no data; an empty ComboSDKUpdateGameResult only signals completion.
         */
        override fun onUpdateGameSuccess() {
            listener.onUpdateGame(ComboSDKResult.success(ComboSDKUpdateGameResult()))
        }

        override fun onUpdateGameFail(error: InternalError) {
            listener.onUpdateGame(ComboSDKResult.fail(convertError(error)))
        }
    }
}

internal fun ComboSDKShareListener.convertListener(
): ShareListener {
    val shareListener = this
    return object : ShareListener {
        override fun onShareSuccess() {
            shareListener.onShare(ComboSDKResult.success(ComboSDKShareResult()))
        }

        override fun onShareFail(error: InternalError) {
            shareListener.onShare(ComboSDKResult.fail(convertError(error)))
        }

    }
}

internal fun ComboSDKDownloadUrlListener.convertListener(
): DownloadUrlListener {
    val comboListener = this
    return object : DownloadUrlListener {
        /**
         * The download URL from the internal callback is passed through unchanged inside the
         * result.
         */
        override fun onDownloadUrl(downloadUrl: String) {
            comboListener.onDownloadUrl(ComboSDKResult.success(ComboSDKDownloadUrlResult(downloadUrl)))
        }

        override fun onDownloadUrlFail(error: InternalError) {
            comboListener.onDownloadUrl(ComboSDKResult.fail(convertError(error)))
        }
    }
}

internal fun ComboSDKOpenShortLinkListener.convertListener(
): OpenShortLinkListener {
    val comboListener = this
    return object : OpenShortLinkListener {
        override fun onOpenShortLink() {
            // As with the announcement, complaint and gift-code adapters below, success carries no
            // data, only an empty result object.
            comboListener.onOpenShortLink(ComboSDKResult.success(ComboSDKOpenShortLinkResult()))
        }

        override fun onOpenShortLinkFail(error: InternalError) {
            comboListener.onOpenShortLink(ComboSDKResult.fail(convertError(error)))
        }
    }
}

/**
 * The public listener type is written with its full package because the internal
 * CheckAnnouncementsListener is imported under the same simple name. The same holds for the three
 * adapters that follow.
 */
internal fun com.privetec.sdk.api.CheckAnnouncementsListener.convertListener(
): CheckAnnouncementsListener {
    val comboListener = this
    return object : CheckAnnouncementsListener {
        /**
         * Success reports, as a Boolean in the result, whether new announcements are available.
         */
        override fun checkAnnouncements(newAnnouncementsAvailable: Boolean) {
            comboListener.checkAnnouncements(ComboSDKResult.success(CheckAnnouncementsResult(newAnnouncementsAvailable)))
        }

        override fun checkAnnouncementsFail(error: InternalError) {
            comboListener.checkAnnouncements(ComboSDKResult.fail(convertError(error)))
        }

    }
}

internal fun com.privetec.sdk.api.OpenAnnouncementsListener.convertListener(
): OpenAnnouncementsListener {
    val comboListener = this
    return object : OpenAnnouncementsListener {
        override fun openAnnouncements() {
            comboListener.openAnnouncements(ComboSDKResult.success(OpenAnnouncementsResult()))
        }

        override fun openAnnouncementsFail(error: InternalError) {
            comboListener.openAnnouncements(ComboSDKResult.fail(convertError(error)))
        }
    }
}

internal fun com.privetec.sdk.api.ComplainListener.convertListener(
): ComplainListener {
    val comboListener = this
    return object : ComplainListener {
        override fun complain() {
            comboListener.complain(ComboSDKResult.success(ComplainResult()))
        }

        override fun complainFail(error: InternalError) {
            comboListener.complain(ComboSDKResult.fail(convertError(error)))
        }
    }
}

internal fun com.privetec.sdk.api.RedeemGiftCodeListener.convertListener(
): RedeemGiftCodeListener {
    val comboListener = this
    return object : RedeemGiftCodeListener {
        override fun redeemGiftCode() {
            comboListener.redeemGiftCode(ComboSDKResult.success(RedeemGiftCodeResult()))
        }

        override fun redeemGiftCodeFail(error: InternalError) {
            comboListener.redeemGiftCode(ComboSDKResult.fail(convertError(error)))
        }
    }
}

/**
 * Builds a new list in the same order as the receiver, mapping each internal target to the public
 * constant of the same name. Duplicates are kept, an empty list yields an empty list, and the
 * receiver is not modified.
 */
internal fun ArrayList<ShareTarget>.convertToComboSDKShareTarget(): ArrayList<ComboSDKShareTarget> {
    val targets = this
    return arrayListOf<ComboSDKShareTarget>().apply {
        targets.forEach { target ->
            add(when(target) {
                ShareTarget.SYSTEM -> ComboSDKShareTarget.SYSTEM
                ShareTarget.TAPTAP -> ComboSDKShareTarget.TAPTAP
                ShareTarget.WEIXIN -> ComboSDKShareTarget.WEIXIN
                ShareTarget.WEIBO -> ComboSDKShareTarget.WEIBO
                ShareTarget.AGORA -> ComboSDKShareTarget.AGORA
                ShareTarget.DOUYIN -> ComboSDKShareTarget.DOUYIN
                ShareTarget.QQ -> ComboSDKShareTarget.QQ
            })
        }
    }
}

/**
 * Reverse of convertToComboSDKShareTarget for a single value; here the target is non-null, unlike
 * the scene taken by convertToShareScene.
 */
internal fun convertToShareTarget(target: ComboSDKShareTarget): ShareTarget {
    return when (target) {
        ComboSDKShareTarget.SYSTEM -> ShareTarget.SYSTEM
        ComboSDKShareTarget.TAPTAP -> ShareTarget.TAPTAP
        ComboSDKShareTarget.WEIXIN -> ShareTarget.WEIXIN
        ComboSDKShareTarget.WEIBO -> ShareTarget.WEIBO
        ComboSDKShareTarget.AGORA -> ShareTarget.AGORA
        ComboSDKShareTarget.DOUYIN -> ShareTarget.DOUYIN
        ComboSDKShareTarget.QQ -> ShareTarget.QQ
    }
}

/**
 * A null scene maps to null, so share options without a scene reach the internal side with a null
 * scene.
 */
internal fun convertToShareScene(scene: ComboSDKShareScene?): ShareScene? {
    return when (scene) {
        ComboSDKShareScene.WEIXIN_SESSION -> ShareScene.WEIXIN_SESSION
        ComboSDKShareScene.WEIXIN_TIMELINE -> ShareScene.WEIXIN_TIMELINE
        ComboSDKShareScene.WEIXIN_FAVORITE -> ShareScene.WEIXIN_FAVORITE
        ComboSDKShareScene.DOUYIN_EDIT -> ShareScene.DOUYIN_EDIT
        ComboSDKShareScene.DOUYIN_PUBLISH -> ShareScene.DOUYIN_PUBLISH
        ComboSDKShareScene.DOUYIN_CONTACTS -> ShareScene.DOUYIN_CONTACTS
        ComboSDKShareScene.QQ -> ShareScene.QQ
        ComboSDKShareScene.QQ_QZONE -> ShareScene.QQ_QZONE
        null -> null
    }
}
