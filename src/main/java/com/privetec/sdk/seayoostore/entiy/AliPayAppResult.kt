/*
 * Reads the payment status out of what the Alipay SDK's PayTask returns, for both its string form
 * and its map form. Either parser yields an empty resultStatus when the field is absent.
 */
package com.privetec.sdk.seayoostore.entiy

/**
 * The outcome of an Alipay PayTask call; resultStatus is Alipay's code, e.g. "9000" for paid.
 */
data class AliPayAppResult(val resultStatus: String) {
    companion object {
        /** PayTask.pay answers "resultStatus={9000};memo={...};result={...}". */
        fun formatResult(result: String): AliPayAppResult {
            // Splits on ";" and keeps the trimmed part starting "resultStatus=", then strips the
            // prefix and braces, so "resultStatus={9000};memo={}" gives "9000".
            val resultStatus = result.split(";")
                .map { it.trim() }
                .firstOrNull { it.startsWith("resultStatus=") }
                ?.removePrefix("resultStatus=")?.removeSurrounding("{", "}")
            // No resultStatus part, for example an empty answer, gives an empty status rather than
            // null.
            return AliPayAppResult(resultStatus ?: "")
        }

        /** PayTask.payV2 answers the same fields as a map. */
        fun formatResultV2(result: Map<String, String>): AliPayAppResult {
            return AliPayAppResult(result["resultStatus"] ?: "")
        }
    }
}
