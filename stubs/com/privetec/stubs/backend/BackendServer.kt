/*
 * Stand-in for the SDK's backend, the Combo server at the setup options' endpoint (and the web pages
 * its parameters point to). It is not that server: a small NanoHTTPD server on 127.0.0.1 with a free
 * port, answering each route ComboClient sends from the request, with the users, tokens, tickets,
 * orders, announcements and gift codes it issued kept in memory. The SDK reaches it only through
 * `endpoint` and the parameters it serves, which point back at this server.
 */
package com.privetec.stubs.backend

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rich.oauth.core.RichAuth
import fi.iki.elonen.NanoHTTPD
import java.util.UUID

class BackendServer : NanoHTTPD("127.0.0.1", 0) {

    /** What a route reads: the JSON body of a POST and the query of a GET. */
    class Call(val body: Map<String, Any?>, val query: Map<String, String>) {
        fun string(key: String): String = (body[key] ?: query[key])?.toString() ?: ""
    }

    val endpoint: String
        get() = "http://127.0.0.1:$listeningPort"

    /** Path → handler. The account module's routes (under /account) are added here in issue 4. */
    private val routes = mutableMapOf<String, (Call) -> Response>()

    /** Set by a test to replace or add parameters in every /v1/parameters answer. */
    val parameterOverrides = mutableMapOf<String, String>()

    /** When set, every sign-in answers with this anti-addiction play time left, in seconds (fangchenmi_ttl). */
    @Volatile
    var fangchenmiTtl: Int? = null

    /**
     * When set, every sign-in asks for an activation code, with an activation ticket issued for it.
     * This server issues no codes, so /v1/activate refuses every one.
     */
    @Volatile
    var activationRequired = false

    private class Identity(val comboId: String, val idp: String, val externalId: String, val externalName: String)
    private class AdTicket(val comboId: String, val placementId: String, val expiresAt: Long)
    internal class Order(
        val orderId: String, val productId: String, val productName: String, val amount: Int,
        val currency: String, val quantity: Int, val paymentMethods: List<String>, var status: String,
    )
    private class Announcement(val gameId: String, val id: String, val title: String, val content: String, val minLevel: Int)

    private val identities = mutableMapOf<String, Identity>() // "idp/externalId" → identity
    private val guestSecrets = mutableMapOf<String, String>() // guest_id → guest_secret
    private val identityTokens = mutableMapOf<String, String>() // identity token → comboId
    private val adTickets = mutableMapOf<String, AdTicket>()
    private val impressions = mutableMapOf<String, String>() // impression id → ad ticket
    private val adTokens = mutableMapOf<String, String>() // ad token → impression id
    internal val orders = mutableMapOf<String, Order>() // order token → order
    private val complainTickets = mutableMapOf<String, Map<String, Any?>>()
    private val shortLinks = mutableMapOf<String, Map<String, Any?>>() // ticket → short_link, game_data
    private val announcements = mutableListOf<Announcement>()
    private val readAnnouncements = mutableMapOf<String, MutableSet<String>>() // "gameId/profile" → ids
    private val giftCodes = mutableMapOf<String, String?>() // code → who redeemed it, null while unused
    private val activationTickets = mutableSetOf<String>()

    private class Account(val userId: String, val mobile: String) {
        var password: String? = null
        var realNameRequired = false
        var deviceGrantRequired = false
    }

    private val accounts = mutableMapOf<String, Account>() // mobile → Privetec account
    private val captchas = mutableMapOf<String, String>() // captcha id → the account (mobile) it was created for
    private val otps = mutableMapOf<String, String>() // mobile → the code last sent to it, until used
    private val loginTokens = mutableMapOf<String, Account>() // Privetec login token → account
    private val deviceGrantTickets = mutableMapOf<String, Account>()

    private val gson = Gson()

    init {
        routes["/v1/parameters"] = ::parameters
        routes["/v1/sign-in"] = ::signIn
        routes["/v1/activate"] = ::activate
        routes["/v1/identity-exists"] = ::identityExists
        routes["/v1/link-identity"] = ::linkIdentity
        routes["/v1/request-rewarded-ad"] = ::requestRewardedAd
        routes["/v1/request-ad-impression"] = ::requestAdImpression
        routes["/v1/verify-ad-impression"] = ::verifyAdImpression
        routes["/v1/confirm-order"] = ::confirmOrder
        routes["/v1/create-complain-ticket"] = ::createComplainTicket
        routes["/v1/download-url"] = ::downloadUrl
        routes["/v1/resolve-short-link"] = ::resolveShortLink
        routes["/v1/check-announcements"] = ::checkAnnouncements
        routes["/pages/announcements"] = ::announcementsPage
        routes["/pages/complain"] = ::complainPage
        routes["/pages/gift-code"] = ::giftCodePage
        routes["/pages/short-link"] = ::shortLinkPage
        routes["/pages/download"] = { page("Download", "${it.string("game_id")} (${it.string("distro")})") }
        PAGES.forEach { (path, title) -> routes[path] = { page(title, "") } }
        routes += StoreRoutes(this).routes // the store module's payment routes (StoreRoutes.kt)
        routes["/account/v1/create-captcha"] = ::createCaptcha
        routes["/account/v1/create-login-otp"] = ::createLoginOtp
        routes["/account/v1/login-with-otp"] = ::loginWithOtp
        routes["/account/v1/login-with-password"] = ::loginWithPassword
        routes["/account/v1/verify-login-token"] = ::verifyLoginToken
        routes["/account/v1/login-with-nvs"] = ::loginWithNvs
        routes["/account/v1/auth-real-name"] = ::authRealName
        routes["/account/v1/create-device-grant-otp"] = ::createDeviceGrantOtp
        routes["/account/v1/grant-device-with-otp"] = ::grantDeviceWithOtp
        routes["/account-web"] = ::accountPage
        routes["/account-web/api/login-with-token"] = ::accountPage
    }

    // region test methods: what a game's own server or operator would do

    /** An order the game server placed, unpaid until [markPaid]; returns its order token. */
    @Synchronized
    fun createOrder(
        productId: String, productName: String, amount: Int, currency: String = "CNY", quantity: Int = 1,
        paymentMethods: List<String> = listOf("alipay_app", "weixin_app"),
    ): String {
        val token = newId("ot")
        orders[token] = Order(newId("order"), productId, productName, amount, currency, quantity, paymentMethods, "unpaid")
        return token
    }

    @Synchronized
    fun markPaid(orderToken: String) {
        orders.getValue(orderToken).status = "paid"
    }

    /** An announcement of the game for the players of [minLevel] and above. */
    @Synchronized
    fun addAnnouncement(gameId: String, title: String, content: String, minLevel: Int = 0) {
        announcements += Announcement(gameId, newId("ann"), title, content, minLevel)
    }

    /** A new gift code, redeemable once. */
    @Synchronized
    fun createGiftCode(): String = newId("GIFT").uppercase().also { giftCodes[it] = null }

    /** What a game server asks: did this ad token come from a verified impression? */
    @Synchronized
    fun isAdTokenValid(adToken: String): Boolean = adToken in adTokens

    /** Lets every ad ticket issued so far run out, as time would; the SDK still holds their ads. */
    @Synchronized
    fun expireAdTickets() {
        adTickets.replaceAll { _, it -> AdTicket(it.comboId, it.placementId, 0) }
    }

    /** The code the account routes last sent to a phone (a login or device-grant code), null once used or before any. */
    @Synchronized
    fun lastOtp(mobile: String): String? = otps[mobile]

    /** The password a phone's Privetec account logs in with (the account is made if it has none). */
    @Synchronized
    fun setPassword(mobile: String, password: String) {
        account(mobile).password = password
    }

    /** Every login of this phone's account asks for real-name authentication until it is done. */
    @Synchronized
    fun requireRealName(mobile: String) {
        account(mobile).realNameRequired = true
    }

    /** The next code or password login of this phone's account asks to grant the device with a code sent to the phone. */
    @Synchronized
    fun requireDeviceGrant(mobile: String) {
        account(mobile).deviceGrantRequired = true
    }

    // endregion

    @Synchronized
    override fun serve(session: IHTTPSession): Response {
        val files = HashMap<String, String>()
        if (session.method == Method.POST) session.parseBody(files)
        val body: Map<String, Any?> = files["postData"]?.let {
            gson.fromJson(it, object : TypeToken<LinkedHashMap<String, Any?>>() {}.type)
        } ?: mapOf()
        val query = session.parameters.mapValues { it.value.firstOrNull() ?: "" }
        val route = routes[session.uri] ?: return error(Response.Status.NOT_FOUND, "not_found", session.uri)
        return route(Call(body, query))
    }

    // region Combo routes

    private fun parameters(call: Call): Response {
        val gameId = call.string("game_id")
        if (gameId.isEmpty()) return error(Response.Status.BAD_REQUEST, "invalid_game_id", "game_id is empty")
        val pages = "$endpoint/pages"
        val parameters = mutableMapOf(
            "sdk_ui_mode" to "china",
            "sdk_language_mode" to "i18n",
            "sdk_localhost_http_server_enabled" to "false",
            "sdk_disable_promo_pseudo_purchase" to "false",
            "upush_android_enabled" to "false",
            "solar_engine_android_enabled" to "true",
            "solar_engine_android_app_key" to "se-$gameId",
            "game_eula_title" to "$gameId EULA",
            "game_eula_content" to "The end-user license agreement of $gameId.",
            "game_eula_date" to "2024-01-01",
            "game_url_user_agreement" to "$pages/user-agreement?game_id=$gameId",
            "game_url_privacy_policy" to "$pages/privacy-policy?game_id=$gameId",
            "game_url_privacy_children" to "$pages/privacy-children?game_id=$gameId",
            "game_url_third_party" to "$pages/third-party?game_id=$gameId",
            "game_url_fangchenmi" to "$pages/fangchenmi?game_id=$gameId",
            "game_announcements_url" to "$pages/announcements",
            "game_complain_url" to "$pages/complain",
            "game_gift_code_url" to "$pages/gift-code",
            "privetec_account_game_api_endpoint" to "$endpoint/account",
            "privetec_account_web_api_endpoint" to "$endpoint/account-web",
            "privetec_account_agreement_url" to "$pages/account-agreement",
            "privetec_account_privacy_url" to "$pages/account-privacy",
            "privetec_account_support_url" to "$pages/account-support",
            "privetec_account_website_url" to "$pages/account-website",
            "privetec_account_forgot_password_url" to "$pages/account-forgot-password",
            "privetec_account_otp_profile" to "default",
            "privetec_account_nvs_enabled" to "false",
            "privetec_account_nvs_app_id" to "",
            "privetec_account_nvs_provider" to "",
            "privetec_account_hide_account_switcher" to "false",
            "privetec_account_hide_close_button" to "false",
            "privetec_account_hide_logo" to "false",
            "privetec_account_hide_eula" to "false",
            "privetec_account_disable_sdk_api" to "false",
            "privetec_account_disable_password_login" to "false",
            "taptap_hide_privetec_login" to "false",
        )
        parameters += parameterOverrides
        return json(parameters)
    }

    @Suppress("UNCHECKED_CAST")
    private fun signIn(call: Call): Response {
        val idp = call.string("idp")
        val credential = call.body["credential"] as? Map<String, Any?> ?: mapOf()
        // The id-like field of the credential (guest_id, user_id, uid, openid...) names the account.
        val externalId = credential.entries.firstOrNull { it.key.endsWith("id", ignoreCase = true) }?.value?.toString()
        if (idp.isEmpty() || externalId.isNullOrEmpty()) {
            return error(Response.Status.BAD_REQUEST, "invalid_credential", "no idp or account id")
        }
        if (idp == "privetec_account" && loginTokens[credential["token"]?.toString()]?.userId != externalId) {
            return error(Response.Status.UNAUTHORIZED, "invalid_credential", "not a token of this Privetec account")
        }
        if (idp == "guest") {
            val secret = credential["guest_secret"]?.toString() ?: ""
            if (guestSecrets.getOrPut(externalId) { secret } != secret) {
                return error(Response.Status.UNAUTHORIZED, "invalid_credential", "wrong guest secret")
            }
        }
        val isNewUser = "$idp/$externalId" !in identities
        val externalName = (credential["name"] ?: credential["user_name"] ?: "$idp-$externalId").toString()
        val identity = identities.getOrPut("$idp/$externalId") { Identity(newId("combo"), idp, externalId, externalName) }
        val identityToken = newId("it")
        identityTokens[identityToken] = identity.comboId
        val activationTicket = if (activationRequired) newId("act").also { activationTickets += it } else ""
        return json(
            mapOf(
                "combo_id" to identity.comboId,
                "idp" to idp,
                "external_id" to externalId,
                "external_name" to identity.externalName,
                "identity_token" to identityToken,
                "expires_at" to (System.currentTimeMillis() / 1000 + 86400).toString(),
                "real_name_required" to false,
                "activation_required" to activationTicket.isNotEmpty(),
                "activation_ticket" to activationTicket,
                "fangchenmi_ttl" to fangchenmiTtl, // left out while null
                "is_new_user" to isNewUser,
            )
        )
    }

    /** No code was ever issued, so a known ticket's code is refused as wrong. */
    private fun activate(call: Call): Response {
        if (call.string("activation_ticket") !in activationTickets) {
            return error(Response.Status.BAD_REQUEST, "invalid_activation_ticket", "unknown activation ticket")
        }
        return error(Response.Status.BAD_REQUEST, "invalid_activation_code", "wrong activation code")
    }

    private fun identityExists(call: Call): Response {
        return json(mapOf("exists" to ("${call.string("idp")}/${call.string("external_id")}" in identities)))
    }

    @Suppress("UNCHECKED_CAST")
    private fun linkIdentity(call: Call): Response {
        val comboId = identityTokens[call.string("identity_token")]
            ?: return error(Response.Status.UNAUTHORIZED, "invalid_identity_token", "unknown identity token")
        val idp = call.string("idp")
        val credential = call.body["credential"] as? Map<String, Any?> ?: mapOf()
        val externalId = credential.entries.firstOrNull { it.key.endsWith("id", ignoreCase = true) }?.value?.toString()
            ?: return error(Response.Status.BAD_REQUEST, "invalid_credential", "no account id")
        val existing = identities["$idp/$externalId"]
        if (existing != null && existing.comboId != comboId) {
            return error(Response.Status.CONFLICT, "identity_already_linked", "$idp/$externalId belongs to another user")
        }
        val identity = Identity(comboId, idp, externalId, (credential["name"] ?: "$idp-$externalId").toString())
        identities["$idp/$externalId"] = identity
        return json(
            mapOf(
                "combo_id" to comboId,
                "linked_idp" to idp,
                "linked_external_id" to externalId,
                "linked_external_name" to identity.externalName,
            )
        )
    }

    private fun requestRewardedAd(call: Call): Response {
        val comboId = identityTokens[call.string("identity_token")]
            ?: return error(Response.Status.UNAUTHORIZED, "invalid_identity_token", "unknown identity token")
        val placementId = call.string("placement_id")
        if (placementId.isEmpty()) return error(Response.Status.BAD_REQUEST, "invalid_placement", "placement_id is empty")
        val ticket = newId("adt")
        val expiresAt = System.currentTimeMillis() / 1000 + 3600
        adTickets[ticket] = AdTicket(comboId, placementId, expiresAt)
        // An ad to show at once comes with its impression: the SDK shows it without asking for one.
        val impressionId = if (call.string("show_ad_instantly") == "true") {
            newId("imp").also { impressions[it] = ticket }
        } else {
            null
        }
        return json(
            mapOf(
                "ad_platform" to call.string("ad_platform"),
                "external_placement_id" to "${call.string("ad_platform")}-$placementId",
                "expires_at" to expiresAt,
                "ad_ticket" to ticket,
                "impression_id" to impressionId,
            )
        )
    }

    private fun requestAdImpression(call: Call): Response {
        val ticket = call.string("ad_ticket")
        val adTicket = adTickets[ticket]
        if (adTicket == null || adTicket.expiresAt < System.currentTimeMillis() / 1000 ||
            adTicket.placementId != call.string("placement_id")
        ) {
            return error(Response.Status.BAD_REQUEST, "invalid_ad_ticket", "unknown or expired ad ticket")
        }
        val impressionId = newId("imp")
        impressions[impressionId] = ticket
        return json(mapOf("impression_id" to impressionId))
    }

    private fun verifyAdImpression(call: Call): Response {
        val impressionId = call.string("impression_id")
        if (impressions[impressionId] != call.string("ad_ticket")) {
            return error(Response.Status.BAD_REQUEST, "invalid_impression", "unknown impression for this ad ticket")
        }
        if (impressionId in adTokens.values) {
            return error(Response.Status.CONFLICT, "impression_already_verified", impressionId)
        }
        val adToken = newId("adtok")
        adTokens[adToken] = impressionId
        return json(mapOf("ad_token" to adToken))
    }

    private fun confirmOrder(call: Call): Response {
        val order = orders[call.string("order_token")]
            ?: return error(Response.Status.NOT_FOUND, "order_not_found", "unknown order token")
        return json(
            mapOf(
                "order_id" to order.orderId,
                "product_id" to order.productId,
                "product_name" to order.productName,
                "amount" to order.amount,
                "currency" to order.currency,
                "quantity" to order.quantity,
                "status" to order.status,
                "store" to call.string("store"),
                "purchase_options" to mapOf("payment_method" to order.paymentMethods),
            )
        )
    }

    private fun createComplainTicket(call: Call): Response {
        identityTokens[call.string("identity_token")]
            ?: return error(Response.Status.UNAUTHORIZED, "invalid_identity_token", "unknown identity token")
        if (call.string("target_type").isEmpty() || call.string("target_id").isEmpty()) {
            return error(Response.Status.BAD_REQUEST, "invalid_target", "target_type and target_id are required")
        }
        val ticket = newId("ct")
        complainTickets[ticket] = call.body
        return json(mapOf("ticket" to ticket))
    }

    private fun downloadUrl(call: Call): Response {
        val gameId = call.string("game_id")
        return json(mapOf("download_url" to "$endpoint/pages/download?game_id=$gameId&distro=${call.string("distro")}"))
    }

    private fun resolveShortLink(call: Call): Response {
        val ticket = newId("sl")
        shortLinks[ticket] = call.body
        return json(mapOf("url" to "$endpoint/pages/short-link?ticket=$ticket"))
    }

    private fun checkAnnouncements(call: Call): Response {
        val gameId = call.string("game_id")
        val read = readAnnouncements["$gameId/${call.string("profile")}"] ?: setOf()
        return json(mapOf("new_announcements_available" to announcementsFor(call).any { it.id !in read }))
    }

    /** The game's announcements for the call's level (a number; none given is level 0). */
    private fun announcementsFor(call: Call): List<Announcement> {
        val level = call.string("level").toDoubleOrNull()?.toInt() ?: 0
        return announcements.filter { it.gameId == call.string("game_id") && it.minLevel <= level }
    }

    // endregion

    // region Privetec account routes (under /account)

    private fun createCaptcha(call: Call): Response {
        val captchaId = newId("cap")
        captchas[captchaId] = call.string("account")
        // No provider or config: the SDK asks for no captcha and goes on with this id.
        return json(mapOf("captcha_id" to captchaId))
    }

    private fun createLoginOtp(call: Call): Response {
        val mobile = call.string("mobile")
        if (captchas[call.string("captcha_id")] != mobile) {
            return error(Response.Status.BAD_REQUEST, "invalid_captcha", "no captcha was created for this mobile")
        }
        otps[mobile] = (100000..999999).random().toString()
        return json(mapOf("action" to if (mobile in accounts) "login" else "register"))
    }

    private fun loginWithOtp(call: Call): Response {
        val mobile = call.string("mobile")
        if (otps[mobile] != call.string("otp")) {
            return error(Response.Status.BAD_REQUEST, "invalid_otp", "wrong or used code")
        }
        otps -= mobile
        return login(account(mobile))
    }

    private fun loginWithPassword(call: Call): Response {
        val mobile = call.string("username")
        if (captchas[call.string("captcha_id")] != mobile) {
            return error(Response.Status.BAD_REQUEST, "invalid_captcha", "no captcha was created for this mobile")
        }
        val account = accounts[mobile]
        if (account?.password == null || account.password != call.string("password")) {
            return error(Response.Status.BAD_REQUEST, "invalid_password", "wrong mobile or password")
        }
        return login(account)
    }

    private fun verifyLoginToken(call: Call): Response {
        val account = tokenAccount(call)
            ?: return error(Response.Status.UNAUTHORIZED, "invalid_token", "unknown token for this user")
        return loginResult(account, call.string("token"))
    }

    @Suppress("UNCHECKED_CAST")
    private fun loginWithNvs(call: Call): Response {
        val credential = call.body["credential"] as? Map<String, Any?> ?: mapOf()
        // The carrier tells which number its token was issued for, as it tells a real backend.
        val mobile = RichAuth.carrierPhoneNumberOf(credential["token"]?.toString() ?: "")
            ?: return error(Response.Status.BAD_REQUEST, "invalid_credential", "unknown or used carrier token")
        val account = account(mobile)
        return loginResult(account, newLoginToken(account))
    }

    private fun authRealName(call: Call): Response {
        val account = tokenAccount(call)
            ?: return error(Response.Status.UNAUTHORIZED, "invalid_token", "unknown token for this user")
        if (call.string("real_name").isBlank() || call.string("identity_card").length != 18) {
            return error(Response.Status.BAD_REQUEST, "invalid_identity", "a name and an 18-character identity card number are required")
        }
        account.realNameRequired = false
        return json(accountInfo(account, call.string("token")))
    }

    private fun createDeviceGrantOtp(call: Call): Response {
        val account = deviceGrantTickets[call.string("ticket")]
            ?: return error(Response.Status.BAD_REQUEST, "invalid_ticket", "unknown or used device grant ticket")
        otps[account.mobile] = (100000..999999).random().toString()
        return json(mapOf("mobile" to account.mobile))
    }

    private fun grantDeviceWithOtp(call: Call): Response {
        val ticket = call.string("ticket")
        val account = deviceGrantTickets[ticket]
            ?: return error(Response.Status.BAD_REQUEST, "invalid_ticket", "unknown or used device grant ticket")
        if (otps[account.mobile] != call.string("otp")) {
            return error(Response.Status.BAD_REQUEST, "invalid_otp", "wrong or used code")
        }
        otps -= account.mobile
        deviceGrantTickets -= ticket
        account.deviceGrantRequired = false
        return json(mapOf("user_id" to account.userId, "token" to newLoginToken(account)))
    }

    private fun account(mobile: String): Account = accounts.getOrPut(mobile) { Account(newId("user"), mobile) }

    /** The account whose token the call carries, when the call's user_id is that account's. */
    private fun tokenAccount(call: Call): Account? =
        loginTokens[call.string("token")]?.takeIf { it.userId == call.string("user_id") }

    private fun newLoginToken(account: Account): String = newId("lt").also { loginTokens[it] = account }

    /** A code or password login: a new token, or a device grant ticket first when the device must be granted. */
    private fun login(account: Account): Response =
        loginResult(account, if (account.deviceGrantRequired) null else newLoginToken(account))

    /** A LoginSuccessResult; with no token, the token comes with the device grant of the ticket in it. */
    private fun loginResult(account: Account, token: String?): Response {
        val ticket = if (token == null) newId("dgt").also { deviceGrantTickets[it] = account } else ""
        return json(
            mapOf(
                "user" to accountInfo(account, token ?: ""),
                "device_grant_required" to (token == null),
                "device_grant_ticket" to ticket,
                "real_name_required" to account.realNameRequired,
            )
        )
    }

    /** An AccountInfo. */
    private fun accountInfo(account: Account, token: String) =
        mapOf("user_id" to account.userId, "mobile" to account.mobile, "token" to token, "status" to "active")

    // endregion

    // region web pages (opened in the SDK's web view)

    /** The account website, logged in with a Privetec token, open at its landing page (account management by default). */
    private fun accountPage(call: Call): Response {
        val account = tokenAccount(call) ?: return page("Privetec account", "Log in first.")
        return page(ACCOUNT_PAGES[call.string("landing_page")] ?: "Manage account", esc(account.mobile))
    }

    private fun announcementsPage(call: Call): Response {
        val gameId = call.string("game_id")
        val shown = announcementsFor(call)
        readAnnouncements.getOrPut("$gameId/${call.string("profile")}") { mutableSetOf() } += shown.map { it.id }
        return page("Announcements", shown.joinToString("") { "<h2>${esc(it.title)}</h2><p>${esc(it.content)}</p>" })
    }

    private fun complainPage(call: Call): Response {
        val ticket = complainTickets[call.string("ticket")]
            ?: return page("Complaint", "Unknown complaint ticket.")
        return page("Complaint", "About ${esc(ticket["target_type"].toString())} ${esc(ticket["target_name"].toString())}")
    }

    private fun giftCodePage(call: Call): Response {
        val comboId = identityTokens[call.string("identity_token")] ?: return page("Gift code", "Log in first.")
        val code = call.string("gift_code")
        val text = when {
            code.isEmpty() -> "Enter a gift code."
            code !in giftCodes -> "Invalid gift code."
            giftCodes[code] != null -> "This gift code has already been redeemed."
            else -> {
                giftCodes[code] = "$comboId/${call.string("server_id")}/${call.string("role_id")}"
                "Gift code redeemed for ${esc(call.string("role_id"))}."
            }
        }
        return page("Gift code", text)
    }

    private fun shortLinkPage(call: Call): Response {
        val link = shortLinks[call.string("ticket")] ?: return page("Short link", "Unknown short link.")
        return page(esc(link["short_link"].toString()), esc(gson.toJson(link["game_data"])))
    }

    // endregion

    internal fun json(value: Any): Response =
        newFixedLengthResponse(Response.Status.OK, "application/json", gson.toJson(value))

    internal fun error(status: Response.Status, error: String, description: String): Response =
        newFixedLengthResponse(
            status, "application/json", gson.toJson(mapOf("error" to error, "error_description" to description))
        )

    /** A page with a close button that calls the SDK's `window.combo.close()`. */
    private fun page(title: String, body: String): Response = newFixedLengthResponse(
        Response.Status.OK, "text/html",
        "<html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1>$body" +
            "<button onclick=\"window.combo && window.combo.close()\">Close</button></body></html>"
    )

    private fun esc(text: String): String =
        text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    private fun newId(prefix: String): String = "$prefix-${UUID.randomUUID().toString().replace("-", "").take(16)}"

    private companion object {
        /** The static pages the parameters point to. */
        val PAGES = mapOf(
            "/pages/user-agreement" to "User agreement",
            "/pages/privacy-policy" to "Privacy policy",
            "/pages/privacy-children" to "Children's privacy",
            "/pages/third-party" to "Third-party sharing",
            "/pages/fangchenmi" to "Anti-addiction",
            "/pages/account-agreement" to "Account agreement",
            "/pages/account-privacy" to "Account privacy",
            "/pages/account-support" to "Account support",
            "/pages/account-website" to "Account website",
            "/pages/account-forgot-password" to "Forgot password",
        )

        /** The account website's landing pages (WebAction). */
        val ACCOUNT_PAGES = mapOf("change_password" to "Change password", "delete_account" to "Delete account")
    }
}
