/*
 * Stand-in for the one-tap sign-in SDK's pre-login callback (com.rich.oauth.callback.PreLoginCallback),
 * written from its callers only: RichAuth.preLogin answers with one of these, a failure carrying a
 * JSON {"code": ..., "msg": ...}.
 */
package com.rich.oauth.callback;

public interface PreLoginCallback {
    void onPreLoginSuccess();

    void onPreLoginFailure(String errorMsg);
}
