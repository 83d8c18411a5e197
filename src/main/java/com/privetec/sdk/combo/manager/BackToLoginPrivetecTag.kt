package com.privetec.sdk.combo.manager

/**
 * Log tag for the Privetec login-retry path, reusing the shared IdPManager tag.
 */
internal object BackToLoginPrivetecTag : () -> String {
    override fun invoke() = "IdPManager"
}
