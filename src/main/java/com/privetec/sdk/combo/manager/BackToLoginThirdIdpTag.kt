/*
 * Supplies the shared IdPManager log tag for the third-party login-retry path.
 */
package com.privetec.sdk.combo.manager

internal object BackToLoginThirdIdpTag : () -> String {
    override fun invoke() = "IdPManager"
}
