/*
 * Stores one Titles.Title as a JSON string in a private SharedPreferences file and reads it back,
 * and Koin supplies one shared instance. saveTitle overwrites the stored entry. getTitle returns
 * null when nothing is stored or the JSON fails to parse. clearTitles removes both keys in a
 * single edit.
 */
package com.main.iptv.utils.movie_rating

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.main.iptv.movie_rating.api.data.titles.Titles

import org.koin.core.annotation.Single

@Single
class TitlePreferences(context: Context) {
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(
            "title_preferences", Context.MODE_PRIVATE
        )
    private val gson = Gson()
    private val SINGLE_TITLE_KEY = "single_title_key"
    private val TITLE_LIST_KEY = "title_list_key"

    fun saveTitle(title: Titles.Title) {
        val jsonString = gson.toJson(title)
        // apply() commits to disk in the background, but a getTitle called right after still reads
        // the new value from memory.
        sharedPreferences.edit().putString(SINGLE_TITLE_KEY, jsonString).apply()
    }

    fun getTitle(): Titles.Title? {
        val jsonString = sharedPreferences.getString(SINGLE_TITLE_KEY, null)
        return jsonString?.let {
            try {
                gson.fromJson(it, Titles.Title::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }

    fun clearTitles() {
        sharedPreferences.edit()
            .remove(SINGLE_TITLE_KEY)
            .remove(TITLE_LIST_KEY)
            .apply()
    }
}
