/*
 * Appends the device's default locale as a language query parameter to every request, as a
 * language tag such as en-US. addQueryParameter adds the parameter and never replaces an existing
 * one.
 */
package com.main.iptv.movie_rating.api

import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

class QueryParameterAddInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        val originalUrl = originalRequest.url
        val modifiedUrl = originalUrl.newBuilder()
            .addQueryParameter("language", Locale.getDefault().toLanguageTag())
            .build()

        val modifiedRequest = originalRequest.newBuilder()
            .url(modifiedUrl)
            .build()

        return chain.proceed(modifiedRequest)
    }
}
