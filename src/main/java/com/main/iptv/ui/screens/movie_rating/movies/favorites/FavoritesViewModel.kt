/*
 * Extends the shared titles view model with a favorites search. The query is written to the
 * repository inside viewModelScope.
 */
package com.main.iptv.ui.screens.movie_rating.movies.favorites

import androidx.lifecycle.viewModelScope
import com.main.iptv.movie_rating.repository.MoviesRepository
import com.main.iptv.ui.screens.movie_rating.common.TitlesViewModel
import kotlinx.coroutines.launch
import org.koin.core.annotation.Factory

@Factory
class FavoritesViewModel(private val moviesRepository: MoviesRepository) :
	TitlesViewModel(moviesRepository) {

	fun searchFavorites(query: String) {
		viewModelScope.launch {
			moviesRepository.setSearchFavoritesQuery(query)
		}
	}

	fun resetFilters() {
		// Reset goes through the same search path, passing an empty query.
		searchFavorites("")
	}
}
