/*
 * Holds the genre list read from the JSON key "genres" through Gson.
 */
package com.main.iptv.movie_rating.api.data.genres

import com.google.gson.annotations.SerializedName

data class GenresApi(
    @SerializedName("genres")
    val genres: List<GenreApi>
)
