/*
 * Talks to the Combo server. init stores the endpoint and the game identity. Each suspend call
 * then builds a request, sends it through post and postJson, and gives the response text to a
 * parser that turns it into a domain result. The headers are rebuilt from the stored fields on
 * every request, so init must run first, or URLs and headers are built from empty strings. Order
 * confirmation takes the longest path: the store key from StoreContext is sent with the token, and
 * storePurchaseOptions then picks the class Gson reads the returned purchase options into. Errors
 * never come back as values; they are thrown as InternalError.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.privetec.sdk.SDK_VERSION
import com.privetec.sdk.combo.manager.PushManager
import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.model.ad.AdContext
import com.privetec.sdk.combo.model.ad.AdInfo
import com.privetec.sdk.combo.model.ad.TopOnContext
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.NetWorkError
import com.privetec.sdk.combo.model.error.cause.ServerError
import com.privetec.sdk.combo.model.payment.BiliBiliPurchaseOptions
import com.privetec.sdk.combo.model.payment.CoolpadPurchaseOptions
import com.privetec.sdk.combo.model.payment.DouyinPurchaseOptions
import com.privetec.sdk.combo.model.payment.HonorPurchaseOptions
import com.privetec.sdk.combo.model.payment.HuaWeiPurchaseOptions
import com.privetec.sdk.combo.model.payment.JuefengPurchaseOptions
import com.privetec.sdk.combo.model.payment.MuMuPurchaseOptions
import com.privetec.sdk.combo.model.payment.NubiaPurchaseOptions
import com.privetec.sdk.combo.model.payment.OppoPurchaseOptions
import com.privetec.sdk.combo.model.payment.Order
import com.privetec.sdk.combo.model.payment.PrivetecPurchaseOptions
import com.privetec.sdk.combo.model.payment.PurchaseOptions
import com.privetec.sdk.combo.model.payment.StoreConfirmOrderResult
import com.privetec.sdk.combo.model.payment.StoreContext
import com.privetec.sdk.combo.model.payment.UCPurchaseOptions
import com.privetec.sdk.combo.model.payment.VivoPurchaseOptions
import com.privetec.sdk.combo.model.payment.XiaomiPurchaseOptions
import com.privetec.sdk.combo.model.payment.YingYongBaoPurchaseOptions
import com.privetec.sdk.combo.networking.model.ConfirmOrder
import com.privetec.sdk.combo.networking.model.CreateComplainTicket
import com.privetec.sdk.combo.networking.model.IdentityExists
import com.privetec.sdk.combo.networking.model.LinkIdentity
import com.privetec.sdk.combo.networking.model.RequestAdImpression
import com.privetec.sdk.combo.networking.model.RequestRewardedAd
import com.privetec.sdk.combo.networking.model.ServerAdContext
import com.privetec.sdk.combo.networking.model.ServerTopOnContext
import com.privetec.sdk.combo.networking.model.SignIn
import com.privetec.sdk.combo.networking.model.VerifyAdImpression
import com.privetec.sdk.core.networking.ApiClient
import com.privetec.sdk.core.networking.service.ApiService
import com.privetec.sdk.core.utils.DeviceUtils
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.getValue
import com.privetec.sdk.core.utils.printStackTrace
import com.privetec.sdk.core.utils.toJson
import com.privetec.sdk.core.utils.toMap
import com.privetec.sdk.core.utils.urlEncode
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * The HTTP client of the Combo server at the setup options' endpoint. Every call is a JSON POST
 * with [commonHeaders]; the answer's text goes to the parser of that call. A failed request throws
 * InternalError(NetWorkError), a non-2xx answer InternalError(ServerError(ServerErrorResponse)).
 */
object ComboClient {

    private const val TAG = "ComboClient"

    /**
     * Created when ComboClient is first used, before init can run, so each call passes a full URL
     * built from endpoint.
     */
    private val apiService = ApiClient.createService(ApiService::class.java)

    /**
     * All five fields start empty and only init sets them; commonHeaders and post read them on
     * every request.
     */
    private var endpoint: String = ""
    private var gameId: String = ""
    private var publishableKey: String = ""
    private var distro: String = ""
    /**
     * Sent on each request as x-extra, encoded as JSON and then URL-encoded.
     */
    private var extra: Map<String, Any> = mapOf()

    /** The purchase options class of each store that is not the SDK's own (privetec_store). */
    private val storePurchaseOptions = mapOf(
        "bilibili" to BiliBiliPurchaseOptions::class.java,
        "coolpad" to CoolpadPurchaseOptions::class.java,
        "douyin" to DouyinPurchaseOptions::class.java,
        "honor" to HonorPurchaseOptions::class.java,
        "huawei" to HuaWeiPurchaseOptions::class.java,
        "juefeng" to JuefengPurchaseOptions::class.java,
        "mumu" to MuMuPurchaseOptions::class.java,
        "nubia" to NubiaPurchaseOptions::class.java,
        "oppo" to OppoPurchaseOptions::class.java,
        "uc" to UCPurchaseOptions::class.java,
        "vivo" to VivoPurchaseOptions::class.java,
        "xiaomi" to XiaomiPurchaseOptions::class.java,
        "yingyongbao" to YingYongBaoPurchaseOptions::class.java,
    )

    /**
     * Must run before any request. Calling it again replaces every value, and later requests use
     * the new ones.
     */
    fun init(
        endpoint: String,
        gameId: String,
        publishableKey: String,
        distro: String,
        extra: Map<String, Any>
    ) {
        // Trailing slashes are dropped because every path starts with one. For example, "api/"
        // becomes "api", so "/v1/parameters" gives "api/v1/parameters" rather than
        // "api//v1/parameters".
        this.endpoint = endpoint.trimEnd('/')
        this.gameId = gameId
        this.publishableKey = publishableKey
        this.distro = distro
        this.extra = extra
    }

    /**
     * Sent with every request, the account module's too (its x-game-id is replaced by this one).
     * The device id is read on each request, since it is only set once the EULA is agreed.
     */
    val commonHeaders: Map<String, String>
        get() = mapOf(
            "x-game-id" to gameId.urlEncode(),
            "x-publishable-key" to publishableKey,
            "x-distro" to distro.urlEncode(),
            "x-sdk-version" to SDK_VERSION,
            "x-sdk-platform" to "android",
            "x-device-id" to DeviceUtils.getDeviceId(),
            "x-extra" to extra.toJson().urlEncode(),
        )

    /**
     * OkHttp's string() consumes the body, so this may be read only once per response; a missing
     * body gives null.
     */
    fun responseString(response: Response<ResponseBody>): String? {
        return response.body()?.string()
    }

    /**
     * Posts the gameId and distro passed in by the caller, not the ones stored by init.
     */
    suspend fun getParameters(gameId: String, distro: String): Map<String, Any> {
        return post("/v1/parameters", mapOf("game_id" to gameId, "distro" to distro)) { text ->
            val parameters = HashMap<String, Any>()
            // Entries with null values are dropped, and when toMap returns null the result is an
            // empty map.
            text.toMap()?.forEach { (k, v) -> if (v != null) parameters[k] = v }
            parameters
        }
    }

    suspend fun signIn(credential: Credential): User {
        // With no push token yet, an empty string is sent rather than leaving the field out.
        val deviceToken = PushManager.getDeviceToken() ?: ""
        LogUtils.d(SignInTag, SignInDeviceTokenLogMessage(deviceToken))
        // The credential goes as a nested object under its fields' JSON names, next to its idp.
        val request = mapOf(
            "idp" to credential.idp,
            "credential" to credential.toServerCredential(),
            "device_token" to deviceToken,
        )
        return post("/v1/sign-in", request, SignInResultParser)
    }

    /** Sends the activation code entered for the signed-in user's activation ticket. */
    suspend fun activate(activationTicket: String, activationCode: String) {
        val request = mapOf("activation_ticket" to activationTicket, "activation_code" to activationCode)
        // The response text is ignored; success simply means no exception was thrown.
        post("/v1/activate", request) { }
    }

    suspend fun identityExists(idp: String, externalId: String): Boolean {
        // Uses the typed IdentityExists body rather than a map; the parser turns the answer into a
        // boolean.
        return post("/v1/identity-exists", IdentityExists.Request(idp, externalId), IdentityExistsResultParser)
    }

    internal suspend fun linkIdentity(identityToken: String, linkCredential: Credential): LinkIdentity.Response {
        // Carries the current identity token together with the idp and serialized fields of the
        // credential being linked.
        val request = LinkIdentity.Request(
            identityToken = identityToken,
            idp = linkCredential.idp,
            credential = linkCredential.toServerCredential()
        )
        LogUtils.d(LinkIdentityTag, LinkIdentityLogMessage(request))
        return post("/v1/link-identity", request, LinkIdentityResultParser)
    }

    suspend fun requestRewardedAd(
        placementId: String,
        adPlatform: String,
        identityToken: String,
        showAdInstantly: Boolean
    ): AdInfo {
        val request = RequestRewardedAd.Request(placementId, adPlatform, identityToken, showAdInstantly)
        // The parser is built with placementId. convertResponse, which takes the same id, copies
        // it into the AdInfo, since the response fields it reads do not include one.
        return post("/v1/request-rewarded-ad", request, RequestRewardedAdResultParser(placementId))
    }

    suspend fun requestAdImpression(
        adTicket: String,
        adPlatform: String,
        placementId: String,
        externalPlacementId: String,
        context: AdContext?
    ): String {
        // The context is reduced to its server form, so any context other than TopOnContext, or
        // null, is sent as null.
        val request = RequestAdImpression.Request(
            adTicket, adPlatform, placementId, externalPlacementId, context.toServerContext()
        )
        return post("/v1/request-ad-impression", request, RequestAdImpressionResultParser)
    }

    /** Returns the ad token the server issues for the shown impression. */
    suspend fun verifyAdImpression(
        impressionId: String,
        adTicket: String,
        adPlatform: String,
        originAdPlatform: String?,
        context: AdContext?
    ): String {
        // originAdPlatform may be null and is passed through unchanged; the context is reduced as
        // in requestAdImpression.
        val request = VerifyAdImpression.Request(
            impressionId, adTicket, adPlatform, originAdPlatform, context.toServerContext()
        )
        return post("/v1/verify-ad-impression", request, VerifyAdImpressionResultParser)
    }

    suspend fun confirmOrder(storeContext: StoreContext, orderToken: String): StoreConfirmOrderResult {
        // The store key is sent with the token, and the converter is given the same context and
        // token to rebuild the result from the answer.
        val request = ConfirmOrder.Request(orderToken, storeContext.getStore())
        return post("/v1/confirm-order", request, ConfirmOrderResultConverter(storeContext, orderToken))
    }

    /** Returns the ticket the complaint page is opened with. */
    internal suspend fun createComplainTicket(request: CreateComplainTicket.Request): String {
        return post("/v1/create-complain-ticket", request, CreateComplainTicketResultParser)
    }

    suspend fun getDownloadUrl(): String {
        // Uses the game and distro stored by init; when download_url is missing, getValue's
        // default "" is returned.
        return post("/v1/download-url", mapOf("game_id" to gameId, "distro" to distro)) { text ->
            text.getValue("download_url", "") as String
        }
    }

    /** Returns the page the short link opens, carrying gameData. */
    suspend fun resolveShortLink(shortLink: String, gameData: Map<String, String>): String {
        // gameData is sent as a nested JSON object under game_data.
        val request = mapOf("short_link" to shortLink, "game_data" to gameData)
        return post("/v1/resolve-short-link", request) { text ->
            text.getValue("url", "") as String
        }
    }

    suspend fun checkAnnouncements(profile: String?, level: Int?): Boolean {
        val request = mapOf("game_id" to gameId, "distro" to distro, "profile" to profile, "level" to level)
        // With the default of false, an answer without the flag means no new announcements.
        return post("/v1/check-announcements", request) { text ->
            text.getValue("new_announcements_available", false) as Boolean
        }
    }

    /**
     * Missing fields become "" or 0, so an AdInfo is always built; placementId comes from the
     * caller.
     */
    fun convertResponse(placementId: String, response: RequestRewardedAd.Response): AdInfo {
        return AdInfo(
            impressionId = response.impressionId ?: "",
            externalPlacementId = response.externalPlacementId ?: "",
            expiresAt = response.expiresAt ?: 0,
            placementId = placementId,
            adTicket = response.adTicket ?: "",
        )
    }

    /** store is the store that asked: it decides how convertPurchase reads the options. */
    fun convertResponse(store: String, text: String): ConfirmOrder.Response {
        // Gson fills the fields from the server JSON. store is then set to the requesting store's
        // key, so convertPurchase looks up the store that asked.
        val response: ConfirmOrder.Response = Gson().fromJson(text, ConfirmOrder.Response::class.java)
        response.store = store
        return response
    }

    /**
     * Null text fields become "", while amount and quantity are copied unchanged.
     */
    fun convertOrder(response: ConfirmOrder.Response): Order {
        return Order(
            amount = response.amount,
            currency = response.currency ?: "",
            orderId = response.orderId ?: "",
            productId = response.productId ?: "",
            productName = response.productName ?: "",
            quantity = response.quantity,
            status = response.status ?: "",
            store = response.store ?: "",
        )
    }

    /** The SDK's own store gets the payment methods and the order token; other stores their own fields. */
    fun convertPurchase(response: ConfirmOrder.Response, orderToken: String): PurchaseOptions {
        // The raw JSON object of purchase options, read differently depending on the store.
        val options = response.purchaseOptions
        val storeOptions = storePurchaseOptions[response.store]
        // A listed store has its options class filled straight from that JSON; for example, store
        // "huawei" reads into HuaWeiPurchaseOptions.
        if (storeOptions != null) {
            return Gson().fromJson(options, storeOptions)
        }
        // Every store not in the map, privetec_store included, takes this path. A missing
        // payment_method array gives an empty list, and the token is the one the order was
        // confirmed with.
        val paymentMethod = options?.getAsJsonArray("payment_method")?.map { it.asString } ?: listOf()
        return PrivetecPurchaseOptions(paymentMethod = paymentMethod, orderToken = orderToken)
    }

    /** The credential's fields under their JSON names, as the server reads them. */
    private fun Credential.toServerCredential(): SignIn.Credential {
        // Goes through JSON and back, so the subclass's fields arrive under their serialized
        // names; PrivetecCredential's userId, for example, arrives as user_id.
        return Gson().fromJson(toJson(), SignIn.Credential::class.java)
    }

    private fun AdContext?.toServerContext(): ServerAdContext? {
        // Only TopOnContext has a server form, made from its ecpm, currency and scenarioId; any
        // other AdContext, and null, map to null.
        return (this as? TopOnContext)?.let { ServerTopOnContext(it.ecpm, it.currency, it.scenarioId) }
    }

    /**
     * Joins the trimmed endpoint and a path that begins with "/".
     */
    private suspend fun <T> post(path: String, body: Any, parser: (String) -> T): T = postJson(endpoint + path, body, parser)

    /** A JSON POST to [url] with [commonHeaders]; a failure is thrown as an InternalError. */
    internal suspend fun <T> postJson(url: String, body: Any, parser: (String) -> T): T {
        val response: Response<ResponseBody>
        val text: String?
        try {
            // Building the body sits inside the try, so any exception there, not only transport
            // failures, is reported as NetWorkError.
            val requestBody = body.toJson().toRequestBody("application/json; charset=utf-8".toMediaType())
            // commonHeaders is evaluated here, so the device id and extra are current for each
            // request.
            response = apiService.postJson(url, requestBody, commonHeaders)
            // Reading the body also stays inside the try, so a read that breaks partway is a
            // NetWorkError too. Non-2xx text comes from errorBody, because Retrofit's body() is
            // null for those responses.
            text = if (response.isSuccessful) responseString(response) else response.errorBody()?.string()
        } catch (e: Exception) {
            LogUtils.e({ TAG }) { "$url failed: $e" }
            printStackTrace(NetworkExceptionProvider(e))
            // The original exception stays available as the cause's cause.
            throw InternalError(NetWorkError(url, e))
        }
        // For example, a 400 whose body holds error_description "expired" throws a ServerError
        // whose description is "expired". A body that is not a JSON object leaves both strings
        // empty, and the generic text is shown.
        if (!response.isSuccessful) {
            LogUtils.e({ TAG }) { "$url answered ${response.code()}: $text" }
            val error = text?.toMap()
            throw InternalError(
                ServerError(
                    ServerErrorResponse(
                        response.code(),
                        error?.get("error") as? String ?: "",
                        error?.get("error_description") as? String ?: ""
                    )
                )
            )
        }
        // A success without a body hands the parser "". Exceptions thrown by the parser propagate
        // unchanged and are not wrapped in InternalError.
        return parser(text ?: "")
    }
}
