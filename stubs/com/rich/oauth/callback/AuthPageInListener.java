/*
 * Stand-in for the one-tap sign-in SDK's auth page listener (com.rich.oauth.callback.AuthPageInListener),
 * written from its callers only: told whether the SDK's own login page (the auth page) could be shown.
 */
package com.rich.oauth.callback;

import org.json.JSONObject;

public interface AuthPageInListener {
    void onAuthPageInSuccess(JSONObject jsonObj);

    void onAuthPageInFailure(JSONObject jsonObj);
}
