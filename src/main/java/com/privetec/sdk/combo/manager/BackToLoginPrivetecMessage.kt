package com.privetec.sdk.combo.manager

/**
 * Fixed message for retrying login through the Privetec account path.
 */
internal object BackToLoginPrivetecMessage : () -> String {
    override fun invoke() = "handleLoginRetry privetec"
}
