/*
 * OkHttp interceptor that attaches an App Check token to requests carrying a non-empty
 * AppCheckToken header and passes all other requests through unchanged. The token comes from
 * AppCheckTokenExecutor and is awaited synchronously on the calling network thread.
 */
package com.main.iptv.movie_rating.appchecker.okhttp

import android.util.Log
import com.main.iptv.movie_rating.appchecker.data.AppCheckTokenExecutor
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class FirebaseAppCheckInterceptor(private val appCheckTokenExecutor: AppCheckTokenExecutor) :
    Interceptor {
    private val tag = "FirebaseAppCheckInterceptor"
    override fun intercept(chain: Interceptor.Chain): Response {
        Log.d(tag, "Intercepting request")
        val request: Request = chain.request()

        // Only the header's presence matters; any non-empty value marks the request.
        val requiresToken: Boolean = !request.header("AppCheckToken").isNullOrEmpty()

        Log.d(tag, "Requires App Check token: $requiresToken")

        if (!requiresToken) {
            Log.d(tag, "App Check token not required, proceeding without it")
            return chain.proceed(request)
        }

        Log.d(tag, "Fetching App Check token")

        // runBlocking holds the OkHttp thread until getToken completes. A failed Result is logged
        // and becomes an empty string, so the request still proceeds.
        val token: String = runBlocking {
            appCheckTokenExecutor.getToken()
        }.onFailure { throwable ->
            Log.e(tag, "Failed to fetch App Check token", throwable)
        }.getOrNull() ?: ""

        Log.d(tag, "App Check token fetched successfully")

        val newRequest: Request = request.newBuilder()
            .addHeader("X-Firebase-AppCheck", token)
            .build()

        Log.d(tag, "Proceeding with request with App Check token")

        return chain.proceed(newRequest)
    }
}
