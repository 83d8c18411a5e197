/*
 * Declares the one generic call made through Retrofit: a suspending JSON POST whose raw body comes
 * back undecoded, so callers parse success and error bodies themselves.
 */
package com.privetec.sdk.core.networking.service

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

interface ApiService {

    /** POSTs [body] to the full [url] with [headers]; error statuses come back in the Response too. */
    @POST
    suspend fun postJson(
        @Url url: String,
        @Body body: RequestBody,
        @HeaderMap headers: Map<String, String>
    ): Response<ResponseBody>
}
