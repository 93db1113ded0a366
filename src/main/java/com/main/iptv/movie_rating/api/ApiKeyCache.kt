/*
 * Returns a bearer token for API calls. While the stored token's JWT expiry lies in the future, it
 * reuses that token. Otherwise it fetches a new one through ApiKeyService and stores it in shared
 * preferences. The mutex makes concurrent callers wait, so later callers read the token the first
 * one saved. Any failure yields an empty string instead of throwing.
 */
package com.main.iptv.movie_rating.api

import android.util.Log
import com.auth0.jwt.JWT
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.Date

class ApiKeyCache(
    private val apiKeyService: ApiKeyService
) {
    private val mutex = Mutex()

    suspend fun getApiKey(): String {
        mutex.withLock {
            try {
                val savedApiKey = SharedPreferencesManager.getString(PREF_API_KEY, null)
                // If SharedPreferencesManager.init has not run, reading the key throws. The outer
                // catch handles that, and the call returns an empty string.
                if (savedApiKey != null && isTokenValid(savedApiKey)) {
                    return savedApiKey
                }
                try {
                    val response = apiKeyService.getApiKey()
                    if (response.isSuccessful) {
                        // A null body is stored as an empty string. On the next call that value
                        // fails decoding, which forces a new fetch.
                        val apiKey = response.body() ?: ""
                        saveApiKey(apiKey)
                        return apiKey
                    } else {
                        Log.e("ApiKeyCache", "Failed to fetch API key: ${response.errorBody()?.string()}")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }
    }

    private fun isTokenValid(token: String): Boolean {
        return try {
            val claims = JWT.decode(token)
            // A token without an exp claim makes expiresAt null. The resulting exception is
            // caught, so such a token counts as invalid.
            if (claims.expiresAt.before(Date())) {
                System.out.println("token is expired")
                false
            } else {
                true
            }
        } catch (e: Exception) {
            false
        }
    }

    private fun saveApiKey(apiKey: String) {
        SharedPreferencesManager.putString(PREF_API_KEY, apiKey)
    }

    companion object {
        private const val PREF_API_KEY = "PREF_API_KEY"
    }
}
