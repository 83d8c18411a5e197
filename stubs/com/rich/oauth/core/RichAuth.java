/*
 * Stand-in for the one-tap sign-in SDK (com.rich.oauth.core.RichAuth), written from its callers only.
 * It is not the SDK and reaches no carrier: it plays the SDK together with the mobile carrier behind it.
 * The phone's SIM number is what a test sets with setSimPhoneNumber (none by default, as in the example,
 * so pre-login fails and the account module shows its own login screen). Pre-login succeeds only while a
 * SIM number is set and remembers that number; login "shows" the auth page (reports it shown to the
 * config's AuthPageInListener), clicks its login button at once, and answers the TokenCallback with a
 * new single-use carrier token for that number. A backend asks carrierPhoneNumberOf(token) which number
 * a token was issued for, as a real backend asks the carrier. Callbacks are answered on the calling
 * thread, before the call returns.
 */
package com.rich.oauth.core;

import android.app.Activity;

import com.rich.oauth.callback.InitCallback;
import com.rich.oauth.callback.PreLoginCallback;
import com.rich.oauth.callback.TokenCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RichAuth {

    /** The carrier a token comes from. */
    public static final String CARRIER = "CMCC";
    /** The code of a login whose pre-login number is no longer the SIM's. */
    public static final int CODE_CREDENTIAL_EXPIRED = 103211;
    /** A code of this stand-in's own: there is no number to verify. */
    private static final int CODE_NO_NUMBER = -1;

    private static final RichAuth instance = new RichAuth();
    private static volatile String simPhoneNumber;
    private static final Map<String, String> carrierTokens = new HashMap<>(); // token → phone number

    private String preLoginNumber;

    public static RichAuth getInstance() {
        return instance;
    }

    // region test methods: the phone's SIM and the carrier's side

    /** The number of the SIM in the phone; null for no SIM (the default). */
    public static void setSimPhoneNumber(String number) {
        simPhoneNumber = number;
    }

    /** What the carrier tells a backend: the number a token was issued for, once; null for an unknown or used token. */
    public static String carrierPhoneNumberOf(String token) {
        synchronized (carrierTokens) {
            return carrierTokens.remove(token);
        }
    }

    // endregion

    public void init(Activity activity, String appId, InitCallback callback) {
        callback.onInitSuccess();
    }

    public void setDebugMode(boolean debug) {
    }

    public void setOverTime(long millis) {
    }

    public void preLogin(Activity activity, PreLoginCallback callback) {
        preLoginNumber = simPhoneNumber;
        if (preLoginNumber == null) {
            callback.onPreLoginFailure(error(CODE_NO_NUMBER, "no SIM number to verify"));
        } else {
            callback.onPreLoginSuccess();
        }
    }

    /** Shows the auth page for the pre-login number and clicks its login button. */
    public void login(Activity activity, UIConfigBuild config, TokenCallback callback) {
        if (preLoginNumber == null) {
            if (config.mAuthPageInListener != null) {
                config.mAuthPageInListener.onAuthPageInFailure(json(CODE_NO_NUMBER, "no pre-login number"));
            }
            return;
        }
        if (config.mAuthPageInListener != null) config.mAuthPageInListener.onAuthPageInSuccess(new JSONObject());
        if (config.mAuthLoginClickListener != null) config.mAuthLoginClickListener.onLoginClickStart(activity, null);
        // The click's token request is over before its answer is handed on.
        if (config.mAuthLoginClickListener != null) config.mAuthLoginClickListener.onLoginClickComplete(activity, null);
        if (!preLoginNumber.equals(simPhoneNumber)) {
            callback.onTokenFailureResult(error(CODE_CREDENTIAL_EXPIRED, "the pre-login number is no longer the SIM's"));
        } else {
            String token = "carrier-" + UUID.randomUUID();
            synchronized (carrierTokens) {
                carrierTokens.put(token, preLoginNumber);
            }
            callback.onTokenSuccessResult(token, CARRIER);
        }
    }

    /** Closes the auth page; this one is not a real screen, so nothing is left to close. */
    public void closeOauthPage() {
    }

    private static String error(int code, String msg) {
        return json(code, msg).toString();
    }

    private static JSONObject json(int code, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
