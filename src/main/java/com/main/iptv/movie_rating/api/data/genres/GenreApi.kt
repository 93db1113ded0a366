/*
 * Holds one genre as a numeric id and its name.
 */
package com.main.iptv.movie_rating.api.data.genres

data class GenreApi(
    val id: Int,
    val name: String
)
