package com.main.iptv.movie_rating.api

import android.util.Log
import com.main.iptv.movie_rating.appchecker.data.FirebaseAppCheckTokenExecutor
import com.main.iptv.movie_rating.appchecker.domain.entity.FirebaseRequestTokenStrategy
import com.main.iptv.movie_rating.appchecker.okhttp.FirebaseAppCheckInterceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object RetrofitBuilder {
    private const val tag = "RetrofitBuilder"

    /**
     * Both Retrofit instances use this base, so /authorize and the API paths go to the same host.
     * The setting (system property) movie.api.url replaces it, e.g. with a server on this machine.
     */
    private val BASE_URL = System.getProperty("movie.api.url") ?: "https://movie-ratings.example/"

    /** Poster and photo paths are appended to this; the setting movie.images.url replaces it. */
    val BASE_URL_IMAGES = System.getProperty("movie.images.url") ?: "https://image.tmdb.org/t/p/original"

    private val interceptor: HttpLoggingInterceptor by lazy {
        Log.d(tag, "Creating interceptor")
        HttpLoggingInterceptor().apply {
            // HEADERS logs request and response lines and headers, without bodies.
            level = HttpLoggingInterceptor.Level.HEADERS
            // Keep the bearer token out of the logs
            redactHeader("Authorization")
        }
    }

    /**
     * The key is fetched through its own client without ApiKeyInterceptor. Otherwise the fetch
     * would call back into the cache and wait on the lock it already holds.
     */
    private val apiKeyClient: OkHttpClient by lazy {
        Log.d(tag, "Creating API key client")
        return@lazy OkHttpClient.Builder()
            .addInterceptor(
                FirebaseAppCheckInterceptor(
                    FirebaseAppCheckTokenExecutor(
                        FirebaseRequestTokenStrategy.Basic(false)
                    )
                )
            )
            .addInterceptor(interceptor)
            .build()
    }

    private val apiKeyService: ApiKeyService by lazy {
        Log.d(tag, "Creating API key service")
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(apiKeyClient)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiKeyService::class.java)
    }

    private val client: OkHttpClient by lazy {
        Log.d(tag, "Creating API client")
        val apiKeyCache = ApiKeyCache(apiKeyService)
        OkHttpClient.Builder()
            .addInterceptor(ApiKeyInterceptor(apiKeyCache))
            .addInterceptor(QueryParameterAddInterceptor())
            .addInterceptor(interceptor)
            .build()
    }

    private val retrofit: Retrofit by lazy {
        Log.d(tag, "Creating Retrofit instance")
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    val apiService: ApiService by lazy {
        Log.d(tag, "Creating API service")
        retrofit.create(ApiService::class.java)
    }
}
