/*
 * Connects Unity calls to the native SDK singleton. Each public static method logs its input and
 * turns a JSON string or an integer code into SDK option objects. It then calls the SDK with
 * Unity's current activity. Asynchronous results or errors are serialized to JSON and delivered
 * through UnitySendMessage to the "ComboSDKAndroidBridge" object, as a "_<Name>Succeed" or
 * "_<Name>Failed" call. A login requested before setup completes is held in a static flag and
 * replayed by the setup callback, which also registers the kick-out listener. Helpers rewrite JSON
 * keys before Gson binds them, and two nested deserializers turn integer codes into share enums.
 */
package com.privetec.sdk;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.privetec.sdk.api.ComboSDK;
import com.privetec.sdk.api.model.ComboSDKLoginInfo;
import com.privetec.sdk.api.model.options.AdsOptions;
import com.privetec.sdk.api.model.options.CheckAnnouncementsOptions;
import com.privetec.sdk.api.model.options.ComboSDKFeature;
import com.privetec.sdk.api.model.options.ComboSDKImageShareOptions;
import com.privetec.sdk.api.model.options.ComboSDKLinkShareOptions;
import com.privetec.sdk.api.model.options.ComboSDKPurchaseOptions;
import com.privetec.sdk.api.model.options.ComboSDKRoleInfo;
import com.privetec.sdk.api.model.options.ComboSDKSetupOptions;
import com.privetec.sdk.api.model.options.ComboSDKShareOptions;
import com.privetec.sdk.api.model.options.ComboSDKShareScene;
import com.privetec.sdk.api.model.options.ComboSDKShareTarget;
import com.privetec.sdk.api.model.options.ComboSDKTextShareOptions;
import com.privetec.sdk.api.model.options.ComboSDKUpdateGameOptions;
import com.privetec.sdk.api.model.options.ComboSDKVideoShareOptions;
import com.privetec.sdk.api.model.options.ComplainOptions;
import com.privetec.sdk.api.model.options.LanguagePreference;
import com.privetec.sdk.api.model.options.OpenAnnouncementsOptions;
import com.privetec.sdk.api.model.options.PromoPseudoPurchaseOptions;
import com.privetec.sdk.api.model.options.RedeemGiftCodeOptions;
import com.privetec.sdk.combo.model.GameUrl;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Type;
import java.util.Map;

public class ComboSDKAndroidWrapper {

    public static final String TAG = "ComboSDKAndroidWrapper";

    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Set by Login while setup is still running. The setup callback clears it and runs one login,
     * so three Login calls before setup completes still produce a single login.
     */
    private static Boolean loginPended = false;
    /**
     * Set in the setup callback on success and on failure alike, and never reset here. After the
     * first setup result, every Login goes straight to the SDK.
     */
    private static Boolean setupFinished = false;
    /**
     * Only KeepRenderingOnPause sets this, and nothing here clears it. SetKeepRenderingOnPause
     * copies it onto the activity before screens that pause the game.
     */
    private static boolean isKeepRenderingOnPause = false;

    /**
     * The JSON is bound to ComboSDKSetupOptions unchanged, without the first-letter lowercasing
     * that later methods apply. Its keys must therefore already match the option field names.
     */
    public static void Setup(String jsonMsg) {
        log("Setup", jsonMsg);
        ComboSDK.getInstance().setup(
                UnityPlayer.currentActivity,
                gson.fromJson(jsonMsg, ComboSDKSetupOptions.class),
                result -> {
                    // This is set before the outcome is checked, so a failed setup also unblocks
                    // Login.
                    setupFinished = true;
                    if (result.isSuccess()) {
                        // The kick-out listener is registered only after a successful setup.
                        RegisterKickOut();
                        String json = gson.toJson(result.get());
                        sendMsg("Setup", "_SetupSucceed", json);
                    } else {
                        String json = gson.toJson(result.error());
                        sendMsg("Setup", "_SetupFailed", json);
                    }
                    // The deferred login starts only after the setup result message has been sent.
                    // Unity therefore sees _SetupSucceed or _SetupFailed before any login result,
                    // and the login runs even if setup failed.
                    if (loginPended) {
                        loginPended = false;
                        Log.d(TAG, "<Setup> Trigger pended login event");
                        _Login();
                    }
                });
    }

    /**
     * Either defers the login until the setup callback fires or starts it at once. Either way the
     * outcome arrives later as _LoginSucceed or _LoginFailed, not as a return value.
     */
    public static void Login() {
        log("Login", null);
        if (!setupFinished) {
            Log.d(TAG, "<Login> Pended, ComboSDK.Setup not finished");
            loginPended = true;
        } else {
            _Login();
        }
    }

    /**
     * The render-on-pause flag is pushed to the activity first, so it is in place before the login
     * screen can pause Unity.
     */
    private static void _Login() {
        SetKeepRenderingOnPause();
        ComboSDK.getInstance().login(UnityPlayer.currentActivity, result -> {
            if (result.isSuccess()) {
                String json = gson.toJson(result.get());
                sendMsg("Login", "_LoginSucceed", json);
            } else {
                String json = gson.toJson(result.error());
                sendMsg("Login", "_LoginFailed", json);
            }
        });
    }

    /**
     * Synchronous: the login info is returned to the caller as a JSON string instead of being sent
     * as a message.
     */
    public static String GetLoginInfo() {
        log("GetLoginInfo", null);
        ComboSDKLoginInfo loginInfo = ComboSDK.getInstance().getLoginInfo();
        String json = gson.toJson(loginInfo);
        Log.d(TAG, "<GetLoginInfo> Send message to unity: " + json);
        return json;
    }

    public static void Logout() {
        log("Logout", null);
        ComboSDK.getInstance().logout(UnityPlayer.currentActivity, result -> {
            if (result.isSuccess()) {
                String json = gson.toJson(result.get());
                sendMsg("Logout", "_LogoutSucceed", json);
            } else {
                String json = gson.toJson(result.error());
                sendMsg("Logout", "_LogoutFailed", json);
            }
        });
    }

    /**
     * The purchase options are bound with the original key names. Success or failure is reported
     * through _PurchaseSucceed or _PurchaseFailed.
     */
    public static void Purchase(String jsonMsg) {
        log("Purchase", jsonMsg);
        ComboSDKPurchaseOptions options = gson.fromJson(jsonMsg, ComboSDKPurchaseOptions.class);
        ComboSDK.getInstance().purchase(UnityPlayer.currentActivity, options, result -> {
            if (result.isSuccess()) {
                String json = gson.toJson(result.get());
                sendMsg("Purchase", "_PurchaseSucceed", json);
            } else {
                String json = gson.toJson(result.error());
                sendMsg("Purchase", "_PurchaseFailed", json);
            }
        });
    }

    /**
     * Preloading and showing ads take the same AdsOptions shape and report separate success and
     * failure messages.
     */
    public static void PreloadAd(String jsonMsg) {
        log("PreloadAd", jsonMsg);
        AdsOptions options = gson.fromJson(jsonMsg, AdsOptions.class);
        ComboSDK.getInstance().preloadAd(UnityPlayer.currentActivity, options, result -> {
            if (result.isSuccess()) {
                String json = gson.toJson(result.get());
                sendMsg("PreloadAd", "_PreloadAdSucceed", json);
            } else {
                String json = gson.toJson(result.error());
                sendMsg("PreloadAd", "_PreloadAdFailed", json);
            }
        });
    }

    public static void ShowAd(String jsonMsg) {
        log("ShowAd", jsonMsg);
        AdsOptions options = gson.fromJson(jsonMsg, AdsOptions.class);
        ComboSDK.getInstance().showAd(UnityPlayer.currentActivity, options, result -> {
            if (result.isSuccess()) {
                String json = gson.toJson(result.get());
                sendMsg("ShowAd", "_ShowAdSucceed", json);
            } else {
                String json = gson.toJson(result.error());
                sendMsg("ShowAd", "_ShowAdFailed", json);
            }
        });
    }

    /**
     * Input is processed in three steps. First the Contents field is remapped, then every key's
     * first letter is lowercased, then the JSON is bound to the class that shareType picks. For
     * example, {"Contents":"hi","Scene":1} becomes {"Text":"hi","Scene":1}, then
     * {"text":"hi","scene":1}. Integer enum codes are decoded by the deserializers registered
     * below.
     */
    public static void Share(String shareType, String jsonMsg) {
        log("Share", jsonMsg);
        // 将 ShareOptions 中非空的 Contents 字段重新映射为 Text 字段。
        String adaptedJsonMsg = getAdaptedJsonStr(jsonMsg, "Text", new String[] { "Contents" });
        Log.d(TAG, "<Share> Share adapted json message: " + adaptedJsonMsg);
        // 添加类型适配器，统一处理枚举类型反序列化
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ComboSDKShareScene.class, new ComboSDKShareSceneDeserializer())
                .registerTypeAdapter(ComboSDKShareTarget.class, new ComboSDKShareTargetDeserializer())
                .create();

        ComboSDKShareOptions options;
        // A null shareType makes the string switch throw a NullPointerException before any SDK
        // call.
        switch (shareType) {
            case "ImageShareOptions":
                options = gson.fromJson(convertFirstCharToLowerCase(adaptedJsonMsg), ComboSDKImageShareOptions.class);
                break;
            case "VideoShareOptions":
                options = gson.fromJson(convertFirstCharToLowerCase(adaptedJsonMsg), ComboSDKVideoShareOptions.class);
                break;
            case "LinkShareOptions":
                options = gson.fromJson(convertFirstCharToLowerCase(adaptedJsonMsg), ComboSDKLinkShareOptions.class);
                break;
            case "TextShareOptions":
                options = gson.fromJson(convertFirstCharToLowerCase(adaptedJsonMsg), ComboSDKTextShareOptions.class);
                break;
            default:
                // An unknown type still produces a share attempt, parsed as image options, rather
                // than a failure message.
                options = gson.fromJson(convertFirstCharToLowerCase(adaptedJsonMsg), ComboSDKImageShareOptions.class);
                Log.e(TAG, "<Share> Unknown share type: " + shareType + ", fallback to ComboSDKImageShareOptions");
                break;
        }

        // The callback captures the local Gson, so the result JSON is written with the same
        // instance that parsed the input.
        ComboSDK.getInstance().share(UnityPlayer.currentActivity, options, result -> {
            if (result.isSuccess()) {
                String resultJson = gson.toJson(result.get());
                sendMsg("Share", "_ShareSucceed", resultJson);
            } else {
                String resultJson = gson.toJson(result.error());
                sendMsg("Share", "_ShareFailed", resultJson);
            }
        });
    }

    /**
     * Synchronous; the SDK's list of targets is returned as a JSON string.
     */
    public static String GetAvailableShareTargets() {
        log("GetAvailableShareTargets", null);
        return gson.toJson(ComboSDK.getInstance().getAvailableShareTargets());
    }

    /**
     * Codes 0 to 4 map to features; for example, 4 means CONTACT_SUPPORT. Any other code returns
     * false without asking the SDK.
     */
    public static boolean IsFeatureAvailable(int featureCode) {
        log("IsFeatureAvailable", String.valueOf(featureCode));
        ComboSDKFeature code;
        switch (featureCode) {
            case 0:
                code = ComboSDKFeature.UPDATE_GAME;
                break;
            case 1:
                code = ComboSDKFeature.QUIT;
                break;
            case 2:
                code = ComboSDKFeature.PRODUCT_QUANTITY;
                break;
            case 3:
                code = ComboSDKFeature.PRIVETEC_ACCOUNT;
                break;
            case 4:
                code = ComboSDKFeature.CONTACT_SUPPORT;
                break;
            default:
                return false;
        }
        return ComboSDK.getInstance().isFeatureAvailable(code);
    }

    /**
     * The update options are bound with the original key names, and the result arrives as
     * _UpdateGameSucceed or _UpdateGameFailed.
     */
    public static void UpdateGame(String jsonMsg) {
        log("UpdateGame", jsonMsg);
        ComboSDKUpdateGameOptions options = gson.fromJson(jsonMsg, ComboSDKUpdateGameOptions.class);
        ComboSDK.getInstance().updateGame(UnityPlayer.currentActivity, options,
                result -> {
                    if (result.isSuccess()) {
                        String json = gson.toJson(result.get());
                        sendMsg("UpdateGame", "_UpdateGameSucceed", json);
                    } else {
                        String json = gson.toJson(result.error());
                        sendMsg("UpdateGame", "_UpdateGameFailed", json);
                    }
                });
    }

    /**
     * Unlike most calls here, this one needs no activity. The URL, or the error, comes back
     * through a message.
     */
    public static void GetDownloadUrl() {
        log("GetDownloadUrl", null);
        ComboSDK.getInstance().getDownloadUrl(result -> {
            if (result.isSuccess()) {
                String json = gson.toJson(result.get());
                sendMsg("GetDownloadUrl", "_GetDownloadUrlSucceed", json);
            } else {
                String json = gson.toJson(result.error());
                sendMsg("GetDownloadUrl", "_GetDownloadUrlFailed", json);
            }
        });
    }

    /**
     * The quit outcome is sent to Unity as a message; this method does not end the process itself.
     */
    public static void Quit() {
        log("Quit", null);
        ComboSDK.getInstance().quit(UnityPlayer.currentActivity, result -> {
            if (result.isSuccess()) {
                String json = gson.toJson(result.get());
                sendMsg("Quit", "_QuitSucceed", json);
            } else {
                String json = gson.toJson(result.error());
                sendMsg("Quit", "_QuitFailed", json);
            }
        });
    }

    /**
     * Fire-and-forget: role data is passed on, and no message is sent back to Unity.
     */
    public static void ReportCreateRole(String jsonMsg) {
        log("ReportCreateRole", jsonMsg);
        ComboSDK.getInstance().reportCreateRole(gson.fromJson(jsonMsg, ComboSDKRoleInfo.class));
    }

    public static void ReportEnterGame(String jsonMsg) {
        log("ReportEnterGame", jsonMsg);
        ComboSDK.getInstance().reportEnterGame(gson.fromJson(jsonMsg, ComboSDKRoleInfo.class));
    }

    /**
     * This and the next four getters return the SDK's string directly, without JSON encoding.
     */
    public static String GetVersion() {
        log("GetVersion", null);
        return ComboSDK.getInstance().getVersion();
    }

    public static String GetDistro() {
        log("GetDistro", null);
        return ComboSDK.getInstance().getDistro();
    }

    public static String GetDeviceId() {
        log("GetDeviceId", null);
        return ComboSDK.getInstance().getDeviceId();
    }

    public static String GetVariant() {
        log("GetVariant", null);
        return ComboSDK.getInstance().getVariant();
    }

    public static String GetSubvariant() {
        log("GetSubvariant", null);
        return ComboSDK.getInstance().getSubvariant();
    }

    /**
     * The parameters are serialized to JSON, so Unity has to parse the returned string.
     */
    public static String GetParameters() {
        log("GetParameters", null);
        return gson.toJson(ComboSDK.getInstance().getParameters());
    }

    public static void OpenAppSettings() {
        log("OpenAppSettings", null);
        ComboSDK.getInstance().openAppSettings(UnityPlayer.currentActivity);
    }

    /**
     * The account calls go through the static ComboSDK.PrivetecAccount helper rather than
     * getInstance().
     */
    public static String GetUserId() {
        log("GetUserId", null);
        return ComboSDK.PrivetecAccount.getUserId();
    }

    public static void ManageAccount() {
        log("ManageAccount", null);
        ComboSDK.PrivetecAccount.manageAccount(UnityPlayer.currentActivity);
    }

    public static void ChangePassword() {
        log("ChangePassword", null);
        ComboSDK.PrivetecAccount.changePassword(UnityPlayer.currentActivity);
    }

    public static void DeleteAccount() {
        log("DeleteAccount", null);
        ComboSDK.PrivetecAccount.deleteAccount(UnityPlayer.currentActivity);
    }

    /**
     * The flag is pushed before the support screen opens.
     */
    public static void ContactSupport() {
        SetKeepRenderingOnPause();
        log("ContactSupport", null);
        ComboSDK.getInstance().contactSupport(UnityPlayer.currentActivity);
    }

    /**
     * SetKeepRenderingOnPause runs before the index is checked, so an unsupported index still
     * updates the activity flag. Indexes 0 to 4 select a URL; for example, 1 selects
     * PRIVACY_POLICY.
     */
    public static void OpenGameUrl(int index) {
        SetKeepRenderingOnPause();
        log("OpenGameUrl", String.valueOf(index));
        GameUrl gameUrl;
        switch (index) {
            case 0:
                gameUrl = GameUrl.USER_AGREEMENT;
                break;
            case 1:
                gameUrl = GameUrl.PRIVACY_POLICY;
                break;
            case 2:
                gameUrl = GameUrl.PRIVACY_CHILDREN;
                break;
            case 3:
                gameUrl = GameUrl.THIRD_PARTY;
                break;
            case 4:
                gameUrl = GameUrl.FANGCHENMI;
                break;
            default:
                return; // 不支持的枚举值，直接返回
        }
        ComboSDK.getInstance().openGameUrl(UnityPlayer.currentActivity, gameUrl);
    }

    /**
     * The log records null, so neither the link id nor its parameters appear in the log. The
     * params string must be a JSON object whose values can be read as strings.
     */
    public static void OpenShortLink(String shortLinkId, String params) {
        SetKeepRenderingOnPause();
        log("OpenShortLink", null);
        // A plain Gson parses the params and also writes the callback JSON. Empty params are no
        // game data.
        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        // Gson's fromJson returns null for null or empty input. The next line replaces that null
        // with an empty map.
        Map<String, String> paramsMap = gson.fromJson(params, type);
        if (paramsMap == null) paramsMap = new java.util.HashMap<>();
        ComboSDK.getInstance().openShortLink(UnityPlayer.currentActivity, shortLinkId, paramsMap,
                result -> {
                    if (result.isSuccess()) {
                        String json = gson.toJson(result.get());
                        sendMsg("OpenShortLink", "_OpenShortLinkSucceed", json);
                    } else {
                        String json = gson.toJson(result.error());
                        sendMsg("OpenShortLink", "_OpenShortLinkFailed", json);
                    }
                });
    }

    /**
     * Keys are first-letter lowercased before binding, so "Type" and "type" both reach the same
     * field.
     */
    public static void CheckAnnouncements(String jsonMsg) {
        log("CheckAnnouncements", jsonMsg);
        CheckAnnouncementsOptions options = gson.fromJson(convertFirstCharToLowerCase(jsonMsg),
                CheckAnnouncementsOptions.class);
        ComboSDK.getInstance().checkAnnouncements(UnityPlayer.currentActivity, options,
                result -> {
                    if (result.isSuccess()) {
                        String json = gson.toJson(result.get());
                        sendMsg("CheckAnnouncements", "_CheckAnnouncementsSucceed", json);
                    } else {
                        String json = gson.toJson(result.error());
                        sendMsg("CheckAnnouncements", "_CheckAnnouncementsFailed", json);
                    }
                });
    }

    /**
     * The flag is set before the announcements screen opens, and the keys are lowercased before
     * binding.
     */
    public static void OpenAnnouncements(String jsonMsg) {
        SetKeepRenderingOnPause();
        log("OpenAnnouncements", jsonMsg);
        OpenAnnouncementsOptions options = gson.fromJson(convertFirstCharToLowerCase(jsonMsg),
                OpenAnnouncementsOptions.class);
        ComboSDK.getInstance().openAnnouncements(UnityPlayer.currentActivity, options,
                result -> {
                    if (result.isSuccess()) {
                        String json = gson.toJson(result.get());
                        sendMsg("OpenAnnouncements", "_OpenAnnouncementsSucceed", json);
                    } else {
                        String json = gson.toJson(result.error());
                        sendMsg("OpenAnnouncements", "_OpenAnnouncementsFailed", json);
                    }
                });
    }

    /**
     * This follows the same pattern as OpenAnnouncements: flag, key lowercasing, then a succeed or
     * failed message.
     */
    public static void Complain(String jsonMsg) {
        SetKeepRenderingOnPause();
        log("Complain", jsonMsg);
        ComplainOptions options = gson.fromJson(convertFirstCharToLowerCase(jsonMsg), ComplainOptions.class);
        ComboSDK.getInstance().complain(UnityPlayer.currentActivity, options, result -> {
            if (result.isSuccess()) {
                String json = gson.toJson(result.get());
                sendMsg("Complain", "_ComplainSucceed", json);
            } else {
                String json = gson.toJson(result.error());
                sendMsg("Complain", "_ComplainFailed", json);
            }
        });
    }

    /**
     * No callback is passed, so Unity gets no message for this call. The log records null instead
     * of the JSON.
     */
    public static void PromoPseudoPurchase(String jsonMsg) {
        log("PromoPseudoPurchase", null);
        PromoPseudoPurchaseOptions options = gson.fromJson(convertFirstCharToLowerCase(jsonMsg),
                PromoPseudoPurchaseOptions.class);
        ComboSDK.getInstance().promoPseudoPurchase(UnityPlayer.currentActivity, options);
    }

    /**
     * Synchronous; the SDK's boolean result is returned directly to Unity.
     */
    public static boolean ResetGuest() {
        log("ResetGuest", null);
        return ComboSDK.getInstance().resetGuest(UnityPlayer.currentActivity);
    }

    /**
     * The preference is returned as JSON text, unlike the plain-string getters above.
     */
    public static String GetLanguagePreference() {
        log("GetLanguagePreference", null);
        return gson.toJson(ComboSDK.getInstance().getLanguagePreference(UnityPlayer.currentActivity));
    }

    /**
     * Codes 0, 1 and 2 select follow-system, simplified Chinese and English. Any other value
     * returns without calling the SDK.
     */
    public static void SetLanguagePreference(int preference) {
        log("SetLanguagePreference", String.valueOf(preference));
        LanguagePreference languagePreference;
        switch (preference) {
            case 0:
                languagePreference = LanguagePreference.FollowSystem;
                break;
            case 1:
                languagePreference = LanguagePreference.ChineseSimplified;
                break;
            case 2:
                languagePreference = LanguagePreference.English;
                break;
            default:
                return; // 不支持的枚举值，直接返回
        }
        ComboSDK.getInstance().setLanguagePreference(UnityPlayer.currentActivity, languagePreference);
    }

    /**
     * This passes through gson.toJson. If the SDK returns a plain string, Unity receives it
     * wrapped in JSON quotes.
     */
    public static String GetLanguageCode() {
        log("GetLanguageCode", null);
        return gson.toJson(ComboSDK.getInstance().getLanguageCode(UnityPlayer.currentActivity));
    }

    /**
     * The flag is set before the redeem UI opens. The keys are lowercased first, and the outcome
     * arrives as _RedeemGiftCodeSucceed or _RedeemGiftCodeFailed.
     */
    public static void RedeemGiftCode(String jsonMsg) {
        SetKeepRenderingOnPause();
        log("RedeemGiftCode", jsonMsg);
        RedeemGiftCodeOptions options = gson.fromJson(convertFirstCharToLowerCase(jsonMsg),
                RedeemGiftCodeOptions.class);
        ComboSDK.getInstance().redeemGiftCode(UnityPlayer.currentActivity, options,
                result -> {
                    if (result.isSuccess()) {
                        String json = gson.toJson(result.get());
                        sendMsg("RedeemGiftCode", "_RedeemGiftCodeSucceed", json);
                    } else {
                        String json = gson.toJson(result.error());
                        sendMsg("RedeemGiftCode", "_RedeemGiftCodeFailed", json);
                    }
                });
    }

    /**
     * Called only from a successful setup callback. Kick-out events are forwarded through
     * sendKickMsg, so they are logged at info level.
     */
    private static void RegisterKickOut() {
        ComboSDK.getInstance().registerKickOut(result -> {
            if (result.isSuccess()) {
                String json = gson.toJson(result.get());
                sendKickMsg("OnKickOut", "_KickOutSucceed", json);
            } else {
                String json = gson.toJson(result.error());
                sendKickMsg("OnKickOut", "_KickOutFailed", json);
            }
        });
    }

    /**
     * A null message is logged as the text "null", so calls without input still leave a log line.
     */
    private static void log(String funcName, String msg) {
        if (msg == null) {
            msg = "null";
        }
        Log.d(TAG, "<" + funcName + "> Received unity message: " + msg);
    }

    /**
     * The status string is the method name Unity invokes on the "ComboSDKAndroidBridge" object. A
     * different name there would silently miss every callback.
     */
    private static void sendMsg(String funcName, String status, String json) {
        Log.d(TAG, "<" + funcName + "> Send message to unity: " + json);
        UnityPlayer.UnitySendMessage("ComboSDKAndroidBridge", status, json);
    }

    /**
     * Identical to sendMsg except for the info log level.
     */
    private static void sendKickMsg(String funcName, String status, String json) {
        Log.i(TAG, "<" + funcName + "> Send message to unity: " + json);
        UnityPlayer.UnitySendMessage("ComboSDKAndroidBridge", status, json);
    }

    /**
     * Lowercases the first character of every key, at any depth, and leaves the values as they
     * are, so {"Title":"Hello"} becomes {"title":"Hello"}. A null input throws.
     */
    public static String convertFirstCharToLowerCase(String jsonStr) {
        return gson.toJson(lowerCaseKeys(JsonParser.parseString(jsonStr)));
    }

    /**
     * Arrays are rebuilt item by item, so objects nested inside arrays are rewritten too.
     * Primitives and JSON null come back unchanged. If two keys differ only in their first
     * letter's case, such as "Title" and "title", both become "title". The entry added last
     * replaces the earlier one.
     */
    private static JsonElement lowerCaseKeys(JsonElement element) {
        if (element.isJsonArray()) {
            JsonArray array = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) array.add(lowerCaseKeys(item));
            return array;
        }
        if (!element.isJsonObject()) return element;
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
            String key = entry.getKey();
            // 第一个字符小写处理
            String lowered = key.isEmpty() ? key : Character.toLowerCase(key.charAt(0)) + key.substring(1);
            result.add(lowered, lowerCaseKeys(entry.getValue()));
        }
        return result;
    }

    /**
     * 将 JSON 字符串中指定的 key 的值重新映射成另一个 key。
     * 如果源 key 的值为空或不存在，则不进行映射。
     *
     * @param jsonStr      原始 JSON 字符串
     * @param key          目标 key
     * @param targetValues 需要映射的源 key 数组（按优先级顺序）
     * @return 处理后的 JSON 字符串
     */
    public static String getAdaptedJsonStr(String jsonStr, String key, String[] targetValues) {
        // Only top-level keys are examined. The sources are tried in array order, and the first
        // usable one is moved while the rest are left alone.
        try {
            Gson gson = new Gson();
            // Malformed JSON raises JsonSyntaxException. A valid non-object, such as an array,
            // makes getAsJsonObject throw IllegalStateException. Both are caught below, and the
            // input comes back unchanged.
            JsonObject jsonObject = JsonParser.parseString(jsonStr).getAsJsonObject();

            for (String targetValue : targetValues) {
                // A numeric value such as 5 passes this check, because getAsString on a number
                // primitive yields "5".
                if (jsonObject.has(targetValue)
                        && !jsonObject.get(targetValue).isJsonNull()
                        && !jsonObject.get(targetValue).getAsString().isEmpty()) {
                    // An existing target key is overwritten. For example,
                    // {"Text":"a","Contents":"b"} becomes {"Text":"b"}.
                    jsonObject.add(key, jsonObject.get(targetValue));
                    jsonObject.remove(targetValue);
                    break;
                }
            }

            return gson.toJson(jsonObject);
        } catch (JsonSyntaxException | IllegalStateException e) {
            Log.e(TAG, "Failed to adapt JSON string: " + e.getMessage());
            return jsonStr;
        }
    }

    /**
     * Called from Unity; it only records the flag. The activity sees the flag the next time one of
     * the UI-opening methods calls SetKeepRenderingOnPause.
     */
    public static void KeepRenderingOnPause() {
        Log.i(TAG, "KeepRenderingOnPause");
        isKeepRenderingOnPause = true;
    }

    /**
     * The cast expects UnityPlayer.currentActivity to be a ComboSDKMainActivity. If the activity
     * is null or of another class, the exception is logged and nothing changes.
     */
    private static void SetKeepRenderingOnPause() {
        try {
            Log.i(TAG, "SetKeepRenderingOnPause: " + isKeepRenderingOnPause);
            ComboSDKMainActivity activity = (ComboSDKMainActivity) UnityPlayer.currentActivity;
            activity.isKeepRenderingOnPause = isKeepRenderingOnPause;
        } catch (NullPointerException | ClassCastException e) {
            Log.e(TAG, "SetKeepRenderingOnPause: " + e);
        }
    }

    // 添加自定义反序列化器
    static class ComboSDKShareSceneDeserializer implements JsonDeserializer<ComboSDKShareScene> {
        /**
         * Reads the JSON value as an int. Codes 1 to 7 select specific scenes, while 0 and any
         * other number, such as 8 or -1, fall back to WEIXIN_SESSION. A numeric string like "3"
         * also works, because getAsInt parses string primitives.
         */
        @Override
        public ComboSDKShareScene deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            int value = json.getAsInt();
            switch (value) {
                case 1:
                    return ComboSDKShareScene.WEIXIN_TIMELINE;
                case 2:
                    return ComboSDKShareScene.WEIXIN_FAVORITE;
                case 3:
                    return ComboSDKShareScene.DOUYIN_EDIT;
                case 4:
                    return ComboSDKShareScene.DOUYIN_PUBLISH;
                case 5:
                    return ComboSDKShareScene.DOUYIN_CONTACTS;
                case 6:
                    return ComboSDKShareScene.QQ;
                case 7:
                    return ComboSDKShareScene.QQ_QZONE;
                case 0:
                default:
                    return ComboSDKShareScene.WEIXIN_SESSION;
            }
        }
    }

    static class ComboSDKShareTargetDeserializer implements JsonDeserializer<ComboSDKShareTarget> {
        /**
         * Codes 1 to 6 pick a platform target, while 0 and any unlisted number fall back to
         * SYSTEM. For example, 6 gives QQ and 9 gives SYSTEM.
         */
        @Override
        public ComboSDKShareTarget deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            int value = json.getAsInt();
            switch (value) {
                case 1:
                    return ComboSDKShareTarget.TAPTAP;
                case 2:
                    return ComboSDKShareTarget.AGORA;
                case 3:
                    return ComboSDKShareTarget.WEIXIN;
                case 4:
                    return ComboSDKShareTarget.WEIBO;
                case 5:
                    return ComboSDKShareTarget.DOUYIN;
                case 6:
                    return ComboSDKShareTarget.QQ;
                case 0:
                default:
                    return ComboSDKShareTarget.SYSTEM;
            }
        }
    }
}
