/*
 * Parses an ad-impression response with Gson and returns its impressionId.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.networking.model.RequestAdImpression
import com.privetec.sdk.core.utils.printStackTrace

internal object RequestAdImpressionResultParser : (String) -> String {
    override fun invoke(text: String): String {

        var model: RequestAdImpression.Response? = null

        // Parse exceptions are caught and passed to printStackTrace, so a failed parse leaves
        // model null.
        try {
            model = Gson().fromJson(
                /* json = */ text,
                /* typeOfT = */ object :
                    TypeToken<RequestAdImpression.Response>() {}.type
            )
        } catch (e: JsonParseException) {
            printStackTrace { e }
        } catch (e: Exception) {
            printStackTrace { e }
        }

        // The ?. and ?: operators give an empty string both when parsing left model null and when
        // impressionId is null.
        return model?.impressionId ?: ""

    }
}
