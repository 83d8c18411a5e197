/*
 * Holds one Retrofit instance, built on first use of the object, and creates every service
 * interface from it.
 */
package com.privetec.sdk.core.networking

import com.privetec.sdk.BASE_URL
import retrofit2.Retrofit

object ApiClient {

    /** Requests pass their full URL with @Url, so [BASE_URL] is only the base Retrofit requires. */
    private val retrofit = Retrofit.Builder().baseUrl(BASE_URL).build()

    fun <T> createService(service: Class<T>): T = retrofit.create(service)
}
