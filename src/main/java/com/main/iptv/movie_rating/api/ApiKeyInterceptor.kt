/*
 * OkHttp interceptor that adds the cached token as an Authorization bearer header. Requests whose
 * path contains /authorize pass through unchanged.
 */
package com.main.iptv.movie_rating.api

import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

class ApiKeyInterceptor(private val apiKeyCache: ApiKeyCache) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // This blocks the OkHttp calling thread until the cache returns. The cache is consulted
        // even for /authorize requests, which don't use the result.
        val apiKey = runBlocking {
            apiKeyCache.getApiKey()
        }

        val url = originalRequest.url
        return if (url.encodedPath.contains("/authorize")) {
            chain.proceed(originalRequest)
        } else {
            // Add API key to headers by default
            val modifiedRequest = originalRequest.newBuilder()
                .addHeader("Authorization", "Bearer $apiKey")
                .build()
            chain.proceed(modifiedRequest)
        }
    }
}
