/*
 * Sealed UI items: a loadable genre list, or a sort item holding the current genre.
 */
package com.main.iptv.ui.screens.movie_rating.data

import com.main.iptv.movie_rating.api.data.genres.Genre
import com.main.iptv.movie_rating.utils.Resource

sealed class MovieUI {
  data class Genres(val data: Resource<List<Genre>>) : MovieUI()
  data class Sort(val currentGenre: String) : MovieUI()
}
