/*
 * Stand-in for the one-tap sign-in SDK's login button listener
 * (com.rich.oauth.callback.AuthLoginClickListener), written from its callers only: told when the login
 * button of the auth page is clicked and when the token request it started has finished.
 */
package com.rich.oauth.callback;

import android.content.Context;

import org.json.JSONObject;

public interface AuthLoginClickListener {
    void onLoginClickStart(Context context, JSONObject jsonObj);

    void onLoginClickComplete(Context context, JSONObject jsonObj);
}
