/*
 * Process-wide wrapper around one private preferences file, named appcheck. init must run before
 * putString or getString; otherwise the lateinit prefs access throws.
 */
package com.main.iptv.movie_rating.api

import android.content.Context
import android.content.SharedPreferences

object SharedPreferencesManager {
    private const val PREFS_NAME = "appcheck"

    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    fun putString(key: String, value: String) {
        // apply writes to disk asynchronously, but getString sees the new value immediately.
        prefs.edit().putString(key, value).apply()
    }

    fun getString(key: String, defaultValue: String? = null): String? {
        return prefs.getString(key, defaultValue)
    }
}
