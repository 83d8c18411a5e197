/*
 * Parses a rewarded-ad response with Gson and converts it into an AdInfo via
 * ComboClient.convertResponse, together with the placementId the parser was built for.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.model.ad.AdInfo
import com.privetec.sdk.combo.networking.model.RequestRewardedAd
import com.privetec.sdk.core.utils.printStackTrace

internal class RequestRewardedAdResultParser(
    private val placementId: String
) : (String) -> AdInfo {
    override fun invoke(text: String): AdInfo {

        var model: RequestRewardedAd.Response? = null

        // Exceptions from Gson are caught and sent to printStackTrace rather than rethrown.
        try {
            model = Gson().fromJson(
                /* json = */ text,
                /* typeOfT = */ object :
                    TypeToken<RequestRewardedAd.Response>() {}.type
            )
        } catch (e: JsonParseException) {
            printStackTrace { e }
        } catch (e: Exception) {
            printStackTrace { e }
        }

        // The placementId comes from the constructor, not from the response text.
        return ComboClient.convertResponse(
            placementId = placementId,
            response = model!!
        )
    }
}
