/*
 * Exposes the SDK's public entry points as one shared object whose methods forward each call to
 * the internal Combo object. Public option types are turned into internal ones through convert()
 * extensions, or passed on unchanged for a few options. Public listeners are adapted through
 * convertListener() before Combo receives them. The class keeps no state of its own: login info,
 * identifiers and parameters are read from Combo on each call. The on* methods pass host activity
 * and application callbacks straight to Combo.
 */
package com.privetec.sdk.api

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent

import com.privetec.sdk.api.model.ComboSDKLoginInfo
import com.privetec.sdk.api.model.options.AdsOptions
import com.privetec.sdk.api.model.options.CheckAnnouncementsOptions
import com.privetec.sdk.api.model.options.ComboSDKFeature
import com.privetec.sdk.api.model.options.ComboSDKPurchaseOptions
import com.privetec.sdk.api.model.options.ComboSDKRoleInfo
import com.privetec.sdk.api.model.options.ComboSDKSetupOptions
import com.privetec.sdk.api.model.options.ComboSDKShareOptions
import com.privetec.sdk.api.model.options.ComboSDKShareTarget
import com.privetec.sdk.api.model.options.ComboSDKUpdateGameOptions
import com.privetec.sdk.api.model.options.ComplainOptions
import com.privetec.sdk.api.model.options.LanguagePreference
import com.privetec.sdk.api.model.options.OpenAnnouncementsOptions
import com.privetec.sdk.api.model.options.PromoPseudoPurchaseOptions
import com.privetec.sdk.api.model.options.RedeemGiftCodeOptions
import com.privetec.sdk.api.utils.convert
import com.privetec.sdk.api.utils.convertListener
import com.privetec.sdk.api.utils.convertToComboSDKShareTarget
import com.privetec.sdk.combo.Combo
import com.privetec.sdk.combo.model.GameUrl

/**
 * The private constructor means the only instance is the one created in SingletonHolder and
 * returned by getInstance().
 */
class ComboSDK private constructor() {
    /**
     * The listener is wrapped with convertListener() here and in every other method that takes
     * one, while option handling differs per method.
     */
    fun setup(activity: Activity, options: ComboSDKSetupOptions, listener: ComboSDKSetupListener) {
        Combo.setup(activity, options.convert(), listener.convertListener())
    }

    fun login(activity: Activity, listener: ComboSDKLoginListener) {
        Combo.login(activity, listener.convertListener())
    }

    fun logout(activity: Activity, listener: ComboSDKLogoutListener) {
        Combo.logout(activity, listener.convertListener())
    }

    /**
     * Built fresh on each read: null when Combo reports no login info, otherwise a new
     * ComboSDKLoginInfo holding comboId and identityToken.
     */
    val loginInfo: ComboSDKLoginInfo?
        get() {
            val loginInfo = Combo.getLoginInfo()
            return loginInfo?.run {
                ComboSDKLoginInfo(comboId, identityToken)
            }
        }

    fun quit(activity: Activity, listener: ComboSDKQuitListener) {
        Combo.quit(activity, listener.convertListener())
    }

    fun registerKickOut(listener: ComboSDKKickOutListener) {
        Combo.registerKickOut(listener.convertListener())
    }

    fun purchase(activity: Activity, options: ComboSDKPurchaseOptions, listener: ComboSDKPurchaseListener) {
        // Only orderToken is taken from the options; nothing else in ComboSDKPurchaseOptions is
        // forwarded.
        Combo.purchase(activity, options.orderToken, listener.convertListener())
    }

    fun preloadAd(activity: Activity, options: AdsOptions, listener: ComboSDKPreloadAdListener) {
        // A null scenarioId is sent as an empty string, so Combo always receives a non-null value,
        // for example placementId with scenarioId null arrives as placementId and "".
        Combo.preloadAd(
            activity,
            options.placementId,
            options.scenarioId ?: "",
            listener.convertListener()
        )
    }

    fun showAd(activity: Activity, options: AdsOptions, listener: ComboSDKShowAdListener) {
        // Same scenarioId handling as preloadAd, so a preload and a later show with the same
        // AdsOptions send identical arguments.
        Combo.showAd(
            activity,
            options.placementId,
            options.scenarioId ?: "",
            listener.convertListener()
        )
    }

    /**
     * These identifier and parameter getters return Combo's values unchanged and cache nothing, so
     * Combo is queried on every call.
     */
    fun getGameId(): String {
        return Combo.getGameId()
    }

    fun getDistro(): String {
        return Combo.getDistro()
    }

    fun getVersion(): String {
        return Combo.getVersion()
    }

    fun getDeviceId(): String {
        return Combo.getDeviceId()
    }

    fun getVariant(): String {
        return Combo.getVariant()
    }

    fun getSubvariant(): String {
        return Combo.getSubvariant()
    }

    fun getParameters(): Map<String, Any> {
        return Combo.getParameters()
    }

    fun getAvailableShareTargets(): ArrayList<ComboSDKShareTarget> {
        // Combo's share targets are mapped to the public ComboSDKShareTarget type before being
        // returned.
        return Combo.getAvailableShareTargets().convertToComboSDKShareTarget()
    }

    fun share(activity: Activity, options: ComboSDKShareOptions, listener: ComboSDKShareListener) {
        Combo.share(activity, options.convert(), listener.convertListener())
    }

    fun isFeatureAvailable(feature: ComboSDKFeature): Boolean {
        // The public feature value is converted before the check, so Combo only ever sees its own
        // feature type.
        return Combo.isFeatureAvailable(feature.convert())
    }

    fun updateGame(activity: Activity, options: ComboSDKUpdateGameOptions, listener: ComboSDKUpdateGameListener) {
        Combo.updateGame(activity, options.convert(), listener.convertListener())
    }

    fun reportCreateRole(roleInfo: ComboSDKRoleInfo) {
        // AbstractMethodError is thrown by the JVM when the runtime implementation behind a call
        // lacks the method; it is caught, printed and dropped so the report does nothing instead
        // of crashing the game. Any other throwable still propagates.
        try {
            Combo.reportCreateRole(roleInfo.convert())
        } catch (e: AbstractMethodError) {
            e.printStackTrace()
        }
    }

    fun reportEnterGame(roleInfo: ComboSDKRoleInfo) {
        // Guarded the same way as reportCreateRole, with only AbstractMethodError swallowed.
        try {
            Combo.reportEnterGame(roleInfo.convert())
        } catch (e: AbstractMethodError) {
            e.printStackTrace()
        }
    }

    fun getDownloadUrl(listener: ComboSDKDownloadUrlListener) {
        Combo.getDownloadUrl(listener.convertListener())
    }

    fun openAppSettings(context: Context) {
        Combo.openAppSettings(context)
    }

    fun openShortLink(
        activity: Activity,
        shortLink: String,
        gameData: Map<String, String>,
        listener: ComboSDKOpenShortLinkListener
    ) {
        Combo.openShortLink(
            activity, shortLink, gameData,
            listener.convertListener()
        )
    }

    fun checkAnnouncements(activity: Activity, options: CheckAnnouncementsOptions, listener: CheckAnnouncementsListener){
        // Only profile and level are forwarded from the options.
        Combo.checkAnnouncements(activity, options.profile, options.level, listener.convertListener())
    }

    fun openAnnouncements(activity: Activity, options: OpenAnnouncementsOptions, listener: OpenAnnouncementsListener){
        // Unlike checkAnnouncements, this also passes width and height from the options.
        Combo.openAnnouncements(activity, options.profile, options.level, options.width, options.height, listener.convertListener())
    }

    fun complain(activity: Activity, options: ComplainOptions, listener: ComplainListener){
        // ComplainOptions is passed through without conversion; only the listener is adapted.
        Combo.complain(activity, options, listener.convertListener())
    }

    fun promoPseudoPurchase(activity: Activity, options: PromoPseudoPurchaseOptions){
        // A null amount is sent as 0; for example amount null reaches Combo as 0, while amount 30
        // is sent as 30.
        Combo.promoPseudoPurchase(activity, options.amount ?: 0)
    }

    /**
     * 获取语言偏好
     */
    fun getLanguagePreference(activity: Activity): LanguagePreference {
        return Combo.getLanguagePreference(activity)
    }

    /**
     * 设置语言偏好
     */
    fun setLanguagePreference(activity: Activity, languagePreference: LanguagePreference) {
        Combo.setLanguagePreference(activity, languagePreference)
    }

    fun getLanguageCode(activity: Activity): String = Combo.getLanguageCode()

    /**
     * 重置游客账号
     * */
    fun resetGuest(activity: Activity): Boolean {
        // Returns Combo's Boolean result unchanged.
        return Combo.resetGuest(activity)
    }

    fun redeemGiftCode(activity: Activity, opts: RedeemGiftCodeOptions, listener: RedeemGiftCodeListener) {
        // Like complain, the options object goes to Combo unconverted.
        Combo.redeemGiftCode(activity, opts, listener.convertListener())
    }

    /**
     * From here to onKeyDown, each method forwards one activity callback to Combo with the same
     * arguments, so the host activity has to call the matching method from each of its own
     * callbacks for Combo to see them.
     */
    fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        Combo.onCreate(activity, savedInstanceState)
    }

    fun onStart(activity: Activity) {
        Combo.onStart(activity)
    }

    fun onRestart(activity: Activity) {
        Combo.onRestart(activity)
    }

    fun onResume(activity: Activity) {
        Combo.onResume(activity)
    }

    fun onPause(activity: Activity) {
        Combo.onPause(activity)
    }

    fun onStop(activity: Activity) {
        Combo.onStop(activity)
    }

    fun onDestroy(activity: Activity) {
        Combo.onDestroy(activity)
    }

    fun onNewIntent(activity: Activity, intent: Intent?) {
        Combo.onNewIntent(activity, intent)
    }

    fun onSaveInstanceState(activity: Activity, outState: Bundle) {
        Combo.onSaveInstanceState(activity, outState)
    }

    fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle) {
        Combo.onRestoreInstanceState(activity, savedInstanceState)
    }

    fun onConfigurationChanged(activity: Activity, newConfig: Configuration) {
        Combo.onConfigurationChanged(activity, newConfig)
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        Combo.onActivityResult(activity, requestCode, resultCode, data)
    }

    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Permissions and grant results are passed as received, keeping their index-wise pairing.
        Combo.onRequestPermissionsResult(activity, requestCode, permissions, grantResults)
    }

    fun onBackPressed(activity: Activity) {
        Combo.onBackPressed(activity)
    }

    fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean) {
        Combo.onWindowFocusChanged(activity, hasFocus)
    }

    fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent?) {
        // Declared to return Unit, so the host gets no indication here of whether the key was
        // consumed.
        Combo.onKeyDown(activity, keyCode, event)
    }

    fun onApplicationAttachBaseContext(base: Context) {
        // Application-level counterparts of the activity hooks: these take the base Context and
        // the Application rather than an Activity.
        Combo.onApplicationAttachBaseContext(base)
    }

    fun onApplicationCreate(application: Application) {
        Combo.onApplicationCreate(application)
    }

    fun contactSupport(activity: Activity) {
        Combo.contactSupport(activity)
    }

    fun openGameUrl(activity: Activity, url: GameUrl){
        Combo.openGameUrl(activity, url)
    }


    object PrivetecAccount {
        @JvmStatic
        val userId: String
            get() = Combo.getUserId()

        @JvmStatic
        fun manageAccount(activity: Activity) = Combo.manageAccount(activity)

        @JvmStatic
        fun changePassword(activity: Activity) = Combo.changePassword(activity)

        @JvmStatic
        fun deleteAccount(activity: Activity) = Combo.deleteAccount(activity)
    }

    private object SingletonHolder {
        /**
         * Kotlin objects are initialized once by the JVM class loader, so this ComboSDK is created
         * at most once.
         */
        val holder = ComboSDK()
    }

    companion object {
        const val tag = "ComboSDK# "
        /**
         * Copied from the holder when the companion initializes, so every getInstance() call
         * returns the same object.
         */
        private val instance: ComboSDK = SingletonHolder.holder

        @JvmStatic
        fun getInstance(): ComboSDK {
            return instance
        }
    }

}
