/*
 * Parses an ad-impression verification response with Gson and returns its adToken, or an empty
 * string when adToken is null.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.networking.model.VerifyAdImpression
import com.privetec.sdk.core.utils.printStackTrace

internal object VerifyAdImpressionResultParser : (String) -> String {
    override fun invoke(text: String): String {

        var model: VerifyAdImpression.Response? = null

        // Gson errors are caught and passed to printStackTrace, leaving model null instead of
        // throwing from the parse.
        try {
            model = Gson().fromJson(
                /* json = */ text,
                /* typeOfT = */ object :
                    TypeToken<VerifyAdImpression.Response>() {}.type
            )
        } catch (e: JsonParseException) {
            printStackTrace { e }
        } catch (e: Exception) {
            printStackTrace { e }
        }

        return model!!.adToken ?: ""
    }
}
