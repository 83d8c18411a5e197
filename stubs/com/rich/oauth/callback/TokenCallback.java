/*
 * Stand-in for the one-tap sign-in SDK's token callback (com.rich.oauth.callback.TokenCallback),
 * written from its callers only: RichAuth.login answers with the carrier's login token for the SIM's
 * number, or with a JSON {"code": ..., "msg": ...} failure.
 */
package com.rich.oauth.callback;

public interface TokenCallback {
    void onTokenSuccessResult(String token, String carrier);

    void onTokenFailureResult(String errorMsg);
}
