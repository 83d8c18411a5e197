/*
 * Supplies a fixed log message for the third-party IdP login-retry path.
 */
package com.privetec.sdk.combo.manager

internal object BackToLoginThirdIdpMessage : () -> String {
    override fun invoke() = "handleLoginRetry third idp"
}
