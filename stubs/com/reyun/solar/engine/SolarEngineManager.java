/*
 * Stand-in for the SolarEngine analytics SDK (com.reyun.solar.engine), written from the calls of the
 * SDK's SolarEngine module only. It is not that SDK and reports nothing anywhere: it keeps each event
 * it is given, in order, and logs it, so a test can read what the module tracked (trackedEvents).
 * Only the members the module calls are here. Initialization answers at once, on the calling thread:
 * code 0 with an app key, an error code without one.
 */
package com.reyun.solar.engine;

import android.content.Context;
import android.util.Log;

import com.reyun.solar.engine.infos.SEAdClickEventModel;
import com.reyun.solar.engine.infos.SEAdImpEventModel;
import com.reyun.solar.engine.infos.SELoginEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SolarEngineManager {

    private static final String TAG = "SolarEngine";
    /** The code initialize answers with when it is given no app key. */
    public static final int CODE_NO_APP_KEY = 1;

    private static final SolarEngineManager instance = new SolarEngineManager();

    private final List<Object> trackedEvents = Collections.synchronizedList(new ArrayList<>());
    private volatile String accountId;

    public static SolarEngineManager getInstance() {
        return instance;
    }

    public void preInit(Context context, String appKey) {
        Log.i(TAG, "preInit appKey = " + appKey);
    }

    public void initialize(Context context, String appKey, SolarEngineConfig config, OnInitializationCallback callback) {
        int code = appKey == null || appKey.isEmpty() ? CODE_NO_APP_KEY : 0;
        Log.i(TAG, "initialize appKey = " + appKey + " " + config + " code = " + code);
        callback.onInitializationCompleted(code);
    }

    public void setSuperProperties(Context context, String key, Object value) {
        Log.i(TAG, "setSuperProperties " + key + " = " + value);
    }

    public void login(String accountId) {
        Log.i(TAG, "login accountId = " + accountId);
        this.accountId = accountId;
    }

    public void trackAppRegister(SERegisterEventModel event) {
        track(event);
    }

    public void trackAppLogin(SELoginEventModel event) {
        track(event);
    }

    public void trackPurchase(SEPurchaseEventModel event) {
        track(event);
    }

    public void trackAdImpression(SEAdImpEventModel event) {
        track(event);
    }

    public void trackAdClick(SEAdClickEventModel event) {
        track(event);
    }

    /** The events tracked so far, oldest first. */
    public List<Object> getTrackedEvents() {
        synchronized (trackedEvents) {
            return new ArrayList<>(trackedEvents);
        }
    }

    /** The account id of the last login, null before any. */
    public String getAccountId() {
        return accountId;
    }

    private void track(Object event) {
        Log.i(TAG, "track " + event + " accountId = " + accountId);
        trackedEvents.add(event);
    }
}
