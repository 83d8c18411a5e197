/*
 * Parses a sign-in response with Gson and maps it to a User through convertUser.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.networking.model.SignIn
import com.privetec.sdk.combo.utils.convertUser
import com.privetec.sdk.core.utils.printStackTrace

internal object SignInResultParser : (String) -> User {

    override fun invoke(text: String): User {

        var model: SignIn.Response? = null

        // Both the specific JsonParseException and any other Exception are caught and given to
        // printStackTrace, with model staying null on failure.
        try {
            model = Gson().fromJson(
                /* json = */ text,
                /* typeOfT = */ object :
                    TypeToken<SignIn.Response>() {}.type
            )
        } catch (e: JsonParseException) {
            printStackTrace { e }
        } catch (e: Exception) {
            printStackTrace { e }
        }

        // The User is built entirely by convertUser from the parsed response.
        return convertUser(
            response = model!!
        )
    }
}
