/*
 * Stand-in for the one-tap sign-in SDK's init callback (com.rich.oauth.callback.InitCallback), written
 * from its callers only: RichAuth.init answers with one of these.
 */
package com.rich.oauth.callback;

public interface InitCallback {
    void onInitSuccess();

    void onInitFailure(String errorMsg);
}
