/*
 * Parses a link-identity response with Gson and returns the parsed LinkIdentity.Response itself,
 * leaving field access to the caller.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.networking.model.LinkIdentity
import com.privetec.sdk.core.utils.printStackTrace

internal object LinkIdentityResultParser : (String) -> LinkIdentity.Response {

    override fun invoke(text: String): LinkIdentity.Response {

        var model: LinkIdentity.Response? = null

        // Failures in Gson parsing are caught and only passed to printStackTrace, so control
        // reaches the return with model still null.
        try {
            model = Gson().fromJson(
                /* json = */ text,
                /* typeOfT = */ object :
                    TypeToken<LinkIdentity.Response>() {}.type
            )
        } catch (e: JsonParseException) {
            printStackTrace { e }
        } catch (e: Exception) {
            printStackTrace { e }
        }

        return model!!
    }
}
