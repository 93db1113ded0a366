/*
 * Holds a genre's display name, API value, string resource id and selection flag.
 */
package com.main.iptv.movie_rating.api.data.genres

import com.main.iptv.base.R

data class Genre (
    val originalName: String = "",
    val apiOption: String? = originalName,
    val localizedName: Int = -1,
    var isSelected: Boolean = false
) {
    companion object {
        const val GENRE_ALL_NAME = "All"
        const val GENRE_POPULAR_NAME = "Popular"

        val allGenre = Genre(GENRE_ALL_NAME, null, R.string.all)
        val popularGenre = Genre(GENRE_POPULAR_NAME, null, R.string.popular)
    }
}
