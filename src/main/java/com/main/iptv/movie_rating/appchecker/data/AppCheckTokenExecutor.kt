package com.main.iptv.movie_rating.appchecker.data

/** Gets the App Check token that the API key request carries. */
interface AppCheckTokenExecutor {
    suspend fun getToken(): Result<String>
}
