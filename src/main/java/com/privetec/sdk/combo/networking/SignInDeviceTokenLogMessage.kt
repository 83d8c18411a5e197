package com.privetec.sdk.combo.networking

internal class SignInDeviceTokenLogMessage(private val deviceToken: String) : () -> String {
    override fun invoke(): String {
        // Tells only whether there is a device token; the token itself stays out of the log text.
        return "deviceToken:${if (deviceToken.isEmpty()) "none" else "set"}"
    }
}
