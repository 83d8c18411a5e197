/*
 * Parses a complain-ticket response with Gson and returns its ticket string, or an empty string
 * when the parsed ticket is null.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.networking.model.CreateComplainTicket
import com.privetec.sdk.core.utils.printStackTrace

internal object CreateComplainTicketResultParser : (String) -> String {

    override fun invoke(text: String): String {

        var model: CreateComplainTicket.Response? = null

        // Parse errors are caught and passed to printStackTrace rather than thrown, so model keeps
        // its initial null when Gson fails.
        try {
            model = Gson().fromJson(
                /* json = */ text,
                /* typeOfT = */ object :
                    TypeToken<CreateComplainTicket.Response>() {}.type
            )
        } catch (e: JsonParseException) {
            printStackTrace { e }
        } catch (e: Exception) {
            printStackTrace { e }
        }

        return model!!.ticket ?: ""
    }
}
