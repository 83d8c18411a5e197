package com.privetec.sdk.combo.networking

internal class SignInDeviceTokenLogMessage(private val deviceToken: String) : () -> String {
    override fun invoke(): String {
        // Puts the raw device token into the log text.
        return "deviceToken:$deviceToken"
    }
}
