/*
 * Holds one page of movie titles and the number of the following page, with each title's details
 * nested as inner data classes.
 */
package com.main.iptv.movie_rating.api.data.titles

import com.main.iptv.movie_rating.api.data.genres.Genre
import java.util.UUID

data class Titles(
    val page: Int,
    val nextPage: Int?,
    val titles: List<Title>
) {
    /**
     * True only when page equals 1, so pages count from 1.
     */
    val isFirstPage: Boolean get() = page == 1

    /**
     * Without a given id, each Title gets a random UUID string, so two titles built from the same
     * data are still unequal.
     */
    data class Title(
        val id: String = UUID.randomUUID().toString(),
        val imageInfo: String?,
        val youtubeTrailerId: String?,
        val rating: Double?,
        val description: Description?,
        var isFavorite: Boolean = false
    ) {
        data class Description(
            val titleName: String?,
            val description: String?,
            val genres: List<Genre>?,
            val runtime: Runtime?,
            val releaseDate: String,
            var credits: Credits?,
            var countries: List<String>?
        ) {
            data class Runtime(val seconds: Int?, val displayValue: String?)
        }
    }
}
