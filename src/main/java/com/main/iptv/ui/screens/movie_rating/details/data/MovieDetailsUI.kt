/*
 * Sealed set of row types for the movie details screen: header, title and description rows built
 * from a Titles.Title, a genres list, and a NativeAd marker carrying no data.
 */
package com.main.iptv.ui.screens.movie_rating.details.data

import com.main.iptv.movie_rating.api.data.genres.Genre
import com.main.iptv.movie_rating.api.data.titles.Titles

sealed class MovieDetailsUI {
    data class Header(val title: Titles.Title) : MovieDetailsUI()
    object NativeAd : MovieDetailsUI()
    data class Title(val title: Titles.Title) : MovieDetailsUI()
    data class Description(val description: Titles.Title.Description) : MovieDetailsUI()
    data class Genres(val genres: List<Genre>) : MovieDetailsUI()
}
