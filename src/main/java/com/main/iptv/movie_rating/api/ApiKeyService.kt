package com.main.iptv.movie_rating.api

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers

// Define a Retrofit interface for fetching API key
interface ApiKeyService {
    /**
     * The key comes back as a plain string body, read through the scalars converter.
     */
    @Headers("AppCheckToken: true")
    @GET("/authorize")
    suspend fun getApiKey(): Response<String>
}
