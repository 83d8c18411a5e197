/*
 * Parses an identity-exists response with Gson and returns its exists flag as a Boolean.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.networking.model.IdentityExists
import com.privetec.sdk.core.utils.printStackTrace

internal object IdentityExistsResultParser : (String) -> Boolean {
    override fun invoke(text: String): Boolean {

        var model: IdentityExists.Response? = null

        // Gson parse errors and any other exception are handed to printStackTrace instead of
        // propagating, leaving model at null.
        try {
            model = Gson().fromJson(
                /* json = */ text,
                /* typeOfT = */ object :
                    TypeToken<IdentityExists.Response>() {}.type
            )
        } catch (e: JsonParseException) {
            printStackTrace { e }
        } catch (e: Exception) {
            printStackTrace { e }
        }

        // The flag comes straight from the parsed model, with no default applied.
        return model!!.exists

    }
}
